// Stand-in for com.hbb20:ccp's CCPCountry (see CountryCodePicker.java): the countries the picker offers,
// built from libphonenumber's supported regions.
package com.hbb20;

import android.content.Context;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CCPCountry {
    private final String nameCode;
    private final String phoneCode;
    private final String name;

    CCPCountry(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    public String getNameCode() { return nameCode; }

    public String getPhoneCode() { return phoneCode; }

    public String getName() { return name; }

    /** All countries of the picker, sorted by ISO code. */
    public static List<CCPCountry> getCustomMasterCountryList(Context context, CountryCodePicker picker) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<CCPCountry> list = new ArrayList<>();
        for (String region : new TreeSet<>(util.getSupportedRegions())) {
            list.add(new CCPCountry(region, String.valueOf(util.getCountryCodeForRegion(region)),
                    new Locale("", region).getDisplayCountry()));
        }
        return list;
    }
}
