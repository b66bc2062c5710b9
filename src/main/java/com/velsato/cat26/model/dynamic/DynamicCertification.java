/*
 * Plain bean with two independent boolean flags, each false until its setter runs; no method here
 * checks or combines them.
 */
package com.velsato.cat26.model.dynamic;

public class DynamicCertification {
    private boolean hasCertification;
    private boolean submitCertification;

    public boolean isHasCertification() {
        return hasCertification;
    }

    public void setHasCertification(boolean hasCertification) {
        this.hasCertification = hasCertification;
    }

    public boolean isSubmitCertification() {
        return submitCertification;
    }

    public void setSubmitCertification(boolean submitCertification) {
        this.submitCertification = submitCertification;
    }
}
