/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class ScanApi {
    private final Backend backend;

    ScanApi(Backend backend) {
        this.backend = backend;
    }
}
