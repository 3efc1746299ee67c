/*
 * Stand-in backend (see StubBackend): receiving addresses and regions.
 */
package backend;

class AddressEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
