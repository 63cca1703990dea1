/*
 * A checkbox preference whose row also shows an aircraft picture. The picture name comes from a
 * planekey attribute on the preference's XML element, which is read once during construction. That
 * name is looked up as a drawable resource each time the row view is bound.
 */
package com.tallarix.ww2planes;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconCheckBoxPreference extends CheckBoxPreference {

    /***********
     * Fields **
     ***********/
    private String mPlaneKey = "";
    
    /********************
     * Private Constants
     ********************/
    private static final String NAMESPACE = "http://planes-prefs.example/";

    /*****************
     * Constructors **
     *****************/
    public IconCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The custom layout set here must contain the R.id.icon ImageView and the android
        // widget_frame LinearLayout that onBindView casts and uses.
        setLayoutResource(R.layout.icon_checkbox_preference);
        initPreference(context, attrs);
    }

    public IconCheckBoxPreference(Context context, AttributeSet attrs) {
        // Preferences inflated from XML are built through this two-argument constructor, and a
        // defStyle of 0 applies no default style attribute.
        this(context, attrs, 0);
        
    }

    /*****************
     * Initialization
     *****************/
    private void initPreference(Context context, AttributeSet attrs) {
        setValuesFromXml(attrs);
    }

    private void setValuesFromXml(AttributeSet attrs) {
    	// The planekey attribute is read from the planes-prefs namespace. A missing attribute leaves an
    	// empty key.
    	mPlaneKey = getAttributeStringValue(attrs, NAMESPACE, "planekey", "");         
    }
    
    private String getAttributeStringValue(AttributeSet attrs, String namespace, String name, String defaultValue) {
        // getAttributeValue returns null when the element lacks the attribute, and that null is
        // replaced by the default.
        String value = attrs.getAttributeValue(namespace, name);
        if (value == null)
            value = defaultValue;

        return value;
    }

    /**************
     * Overridden *
     **************/
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // show the widget frame of the preference layout
        LinearLayout widgetFrameLayout = (LinearLayout) view
                .findViewById(android.R.id.widget_frame);
        // The frame is forced visible so the checkbox area shows in this custom layout.
        widgetFrameLayout.setVisibility(View.VISIBLE);

        
        ImageView imageView = (ImageView) view.findViewById(R.id.icon);
        // The key is resolved by name at bind time, and getIdentifier returns 0 when no drawable
        // in this package has that name.
        imageView.setImageResource(getContext().getResources().getIdentifier(
        	mPlaneKey, "drawable", getContext().getPackageName()));
        

    }

   
}
