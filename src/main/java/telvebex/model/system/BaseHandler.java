/*
 * Result callback whose success and failure methods are both abstract, so each subclass must
 * implement both.
 */
package telvebex.model.system;

/**
 * 异步业务回调
 */
public abstract class BaseHandler<T> {

    /**
     * @param attach 附带信息,一般为结果消息
     */
    public abstract void onSuccess(T t, String attach);

    public abstract void onFailure(String errMsg);
}
