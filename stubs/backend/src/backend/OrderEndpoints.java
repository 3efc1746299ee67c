/*
 * Stand-in backend (see StubBackend): my orders and after-sale.
 */
package backend;

class OrderEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
