/*
 * Stand-in backend (see StubBackend): the find feed.
 */
package backend;

class FindEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
