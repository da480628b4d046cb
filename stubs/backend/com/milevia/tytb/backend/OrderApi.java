/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class OrderApi {
    private final Backend backend;

    OrderApi(Backend backend) {
        this.backend = backend;
    }
}
