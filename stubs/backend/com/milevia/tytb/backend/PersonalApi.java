/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class PersonalApi {
    private final Backend backend;

    PersonalApi(Backend backend) {
        this.backend = backend;
    }
}
