/*
 * Stand-in backend (see StubBackend): cart and checkout.
 */
package backend;

class CartEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
