// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder (no ad server here).
package com.google.android.gms.ads;

public class AdRequest {
    private final String requestAgent;

    AdRequest(String requestAgent) {
        this.requestAgent = requestAgent;
    }

    @Override
    public String toString() {
        return "AdRequest(" + requestAgent + ")";
    }

    public static class Builder {
        private String requestAgent;

        public Builder setRequestAgent(String requestAgent) {
            this.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(requestAgent);
        }
    }
}
