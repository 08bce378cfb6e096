/*
 * Holds a code string together with an int count.
 */
package com.fendavio.vck.model.bean;

public class InvideCodeModel {
    //剩余
    public int num ;

    public String code;
}
