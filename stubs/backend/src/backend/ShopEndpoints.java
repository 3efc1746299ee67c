/*
 * Stand-in backend (see StubBackend): my shop: dashboard, management, shop order center.
 */
package backend;

class ShopEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
