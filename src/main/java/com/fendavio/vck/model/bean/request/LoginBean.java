/*
 * Empty request bean that declares no fields or methods.
 */
package com.fendavio.vck.model.bean.request;

public class LoginBean {
}
