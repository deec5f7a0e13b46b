/*
 * Pairs a url with a boolean status, both set by the constructor.
 */
package com.melronia.fsn.mvp.model.entity;

public class DomainEntity {

    public String url;
    public boolean status;
    public DomainEntity(String url,boolean status){
        this.url = url;
        this.status = status;
    }
}
