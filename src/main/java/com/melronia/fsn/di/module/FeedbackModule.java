/*
 * Maps FeedbackContract.Model to FeedbackModel with @Binds, so Dagger builds it through
 * FeedbackModel's injectable constructor.
 */
package com.melronia.fsn.di.module;

import com.melronia.fsn.contract.model.FeedbackContract;
import com.melronia.fsn.mvp.model.FeedbackModel;

import dagger.Binds;
import dagger.Module;

/**
 * The Feedback screen's model.
 */
@Module
public abstract class FeedbackModule {
    @Binds
    abstract FeedbackContract.Model bindModel(FeedbackModel model);
}
