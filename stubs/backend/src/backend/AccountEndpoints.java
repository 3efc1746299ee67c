/*
 * Stand-in backend (see StubBackend): the My tab and account: profile, avatar, settings, feedback, update, h5 pages.
 */
package backend;

class AccountEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
