/*
 * Replaces any RxJava stream error with an Observable failing with ExceptionHandler's
 * ResponseThrowable, so subscribers always receive that one error type.
 */
package com.framework.network.errorhandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 错误处理
 */
public class HttpErrorHandlerFunc<T> implements Function<Throwable, Observable<T>> {
    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ExceptionHandler.handlerException(throwable));
    }
}
