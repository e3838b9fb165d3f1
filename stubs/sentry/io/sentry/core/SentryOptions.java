// Stand-in for Sentry's options (io.sentry:sentry-core 2.x): the settings the app gives.
package io.sentry.core;

public class SentryOptions {
    private String dsn;
    private String environment;

    public String getDsn() {
        return dsn;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }
}
