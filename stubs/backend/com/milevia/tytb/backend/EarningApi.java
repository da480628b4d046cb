/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class EarningApi {
    private final Backend backend;

    EarningApi(Backend backend) {
        this.backend = backend;
    }
}
