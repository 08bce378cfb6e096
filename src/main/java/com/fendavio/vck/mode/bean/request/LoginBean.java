package com.fendavio.vck.mode.bean.request;

//登陆bean
public class LoginBean {
}
