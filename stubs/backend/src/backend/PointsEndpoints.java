/*
 * Stand-in backend (see StubBackend): points, sign-in, coupons, awards, invitees, collections, history.
 */
package backend;

class PointsEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
