/*
 * A fixed set of 22 aircraft identifiers, each starting with a_. Ordinals follow declaration
 * order, so inserting a constant shifts all later ordinals.
 */
package com.tallarix.ww2planes;

public enum Planes {
	a_la_5, a_me_410, a_p51_mustang, a_f7u_3_cutlass, a_focke_wulf_fw_190a, a_polikarpov_i16, a_mitsubishi_ki_51_sonya, a_nakajima_ki_27,
	a_il_2m3_avenger, a_spitfire_lf_mk_ix, a_messerschmitt_bf_109, a_douglas_sbd_3_dauntless, a_messerschmitt_me_262, a_aichi_d3a1,
	a_ikarus_ik2, a_grumman_f4f_3, a_hawker_hurricane_mki, a_horten_ho_ix, a_lz_129_hindenburg, a_mig_15, a_f86_sabre, a_messerschmitt_p1101;
}
