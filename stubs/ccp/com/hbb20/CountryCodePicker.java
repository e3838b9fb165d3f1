// Stand-in for com.hbb20:ccp (CountryCodePicker), which the registry does not serve: a view that holds
// the selected country (ISO code and phone code, from libphonenumber's tables) and reports it.
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

public class CountryCodePicker extends TextView {

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }

    private String nameCode = "DE";
    private int phoneCode = 49;
    private String countryPreference = "";
    private OnCountryChangeListener listener;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        show();
    }

    /** Selects the country by its ISO 3166 code ("de", "GB"); an unknown code keeps the selection. */
    public void setCountryForNameCode(String code) {
        if (code == null) return;
        int phone = PhoneNumberUtil.getInstance().getCountryCodeForRegion(code.toUpperCase(Locale.ROOT));
        if (phone != 0) select(code.toUpperCase(Locale.ROOT), phone);
    }

    /** Selects the first country with this phone code ("49" → DE); an unknown code keeps the selection. */
    public void setCountryForPhoneCode(int code) {
        String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(code);
        if (!"ZZ".equals(region)) select(region, code);
    }

    /** Countries listed first in the picker, comma separated ISO codes. */
    public void setCountryPreference(String preference) {
        countryPreference = preference == null ? "" : preference;
    }

    public String getCountryPreference() {
        return countryPreference;
    }

    /** The selected phone code without "+", e.g. "49". */
    public String getSelectedCountryCode() {
        return String.valueOf(phoneCode);
    }

    public String getSelectedCountryNameCode() {
        return nameCode;
    }

    public String getSelectedCountryName() {
        return new Locale("", nameCode).getDisplayCountry();
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        this.listener = listener;
    }

    private void select(String region, int phone) {
        boolean changed = !region.equals(nameCode) || phone != phoneCode;
        nameCode = region;
        phoneCode = phone;
        show();
        if (changed && listener != null) listener.onCountrySelected();
    }

    private void show() {
        setText(nameCode + " +" + phoneCode);
    }
}
