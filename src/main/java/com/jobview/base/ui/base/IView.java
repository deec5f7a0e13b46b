package com.jobview.base.ui.base;

/**
 * The view side of a data-binding screen.
 */
public interface IView {
}
