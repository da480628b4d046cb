/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class StaffApi {
    private final Backend backend;

    StaffApi(Backend backend) {
        this.backend = backend;
    }
}
