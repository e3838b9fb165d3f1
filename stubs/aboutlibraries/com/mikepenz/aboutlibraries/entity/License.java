// Stand-in for AboutLibraries (com.mikepenz:aboutlibraries 6.x, not served by the registry): a licence
// of a listed library.
package com.mikepenz.aboutlibraries.entity;

/**
 * Holds one licence's resource texts, fixed at construction.
 */
public class License {
    private final String definedName;
    private final String licenseName;
    private final String licenseWebsite;
    private final String licenseShortDescription;
    private final String licenseDescription;

    public License(String definedName, String licenseName, String licenseWebsite, String licenseShortDescription, String licenseDescription) {
        this.definedName = definedName;
        this.licenseName = licenseName;
        this.licenseWebsite = licenseWebsite;
        this.licenseShortDescription = licenseShortDescription;
        this.licenseDescription = licenseDescription;
    }

    public String getDefinedName() { return definedName; }
    public String getLicenseName() { return licenseName; }
    public String getLicenseWebsite() { return licenseWebsite; }
    public String getLicenseShortDescription() { return licenseShortDescription; }
    public String getLicenseDescription() { return licenseDescription; }
}
