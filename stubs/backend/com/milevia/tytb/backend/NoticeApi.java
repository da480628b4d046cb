/* Part of the backend stand-in (see Backend). */
package com.milevia.tytb.backend;

class NoticeApi {
    private final Backend backend;

    NoticeApi(Backend backend) {
        this.backend = backend;
    }
}
