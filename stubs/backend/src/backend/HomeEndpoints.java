/*
 * Stand-in backend (see StubBackend): home page: ads, flash sales, messages.
 */
package backend;

class HomeEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
