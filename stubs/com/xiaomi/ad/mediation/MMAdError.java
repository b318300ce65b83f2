// Stand-in for the Xiaomi ad mediation SDK's MMAdError: why an ad failed.
package com.xiaomi.ad.mediation;

public class MMAdError
{
    public String errorMessage;

    public MMAdError(String errorMessage) { this.errorMessage = errorMessage; }

    @Override public String toString() { return errorMessage; }
}
