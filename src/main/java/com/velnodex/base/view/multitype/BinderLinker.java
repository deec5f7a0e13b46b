package com.velnodex.base.view.multitype;

/**
 * {@link TypeLinker} under the name {@link PageAdapter#register} takes.
 */
public interface BinderLinker<T> extends TypeLinker<T> {
}
