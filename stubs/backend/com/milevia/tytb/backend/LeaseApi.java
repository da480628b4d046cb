/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class LeaseApi {
    private final Backend backend;

    LeaseApi(Backend backend) {
        this.backend = backend;
    }
}
