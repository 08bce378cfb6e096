/*
 * Paired generic contracts: a presenter is given its view, and a view receives load-error
 * messages.
 */
package com.fendavio.vck.base;

public interface BaseProtocol {


    /**
     * 基类的Presenter
     * @param <T>
     */
    public interface Presenter<T extends View>{
        void setView(T view);
    }


    /**
     * 基类的View
     * @param <T>
     */
    public interface View<T extends Presenter>{
        void loadError(String msg);
    }

}
