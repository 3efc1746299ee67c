/*
 * Stand-in backend (see StubBackend): goods: categories, goods lists and detail, reviews, collect, add to cart.
 */
package backend;

class GoodsEndpoints {

    static void register(StubBackend backend) {
        Store store = backend.store;
    }
}
