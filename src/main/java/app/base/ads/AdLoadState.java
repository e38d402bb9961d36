/*
 * One question for ad loaders: whether a placement's ad should be loaded now.
 */
package app.base.ads;

public interface AdLoadState {
    boolean shouldLoad();
}
