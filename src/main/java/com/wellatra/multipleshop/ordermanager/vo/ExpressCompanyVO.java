/*
 * Describes an express company by display name, express name and code, plus an optional numeric
 * type. Equality and hashing use only the three strings, read through their getters, so
 * expressType plays no part when instances are compared or used as keys.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

/**
 * 快递公司实体类
 */
public class ExpressCompanyVO implements Serializable {

    private String expressName;// 快递名称
    private String expressCode;// 快递代码
    private String name;
    private Integer expressType;

    /**
     * Leaves expressType null; it must be set separately with setExpressType.
     */
    public ExpressCompanyVO(String expressName, String expressCode, String name) {
        this.expressName = expressName;
        this.expressCode = expressCode;
        this.name = name;
    }

    public String getName() {
        return StringUtils.nullToEmpty(name).toString();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpressCode() {
        return StringUtils.nullToEmpty(expressCode).toString();
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    public String getExpressName() {
        return StringUtils.nullToEmpty(expressName).toString();
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public Integer getExpressType() {
        return expressType;
    }

    public void setExpressType(Integer expressType) {
        this.expressType = expressType;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;

        if (object instanceof ExpressCompanyVO) {
            ExpressCompanyVO o = (ExpressCompanyVO) object;
            // The getter values are compared, not the raw fields; any change to which fields take
            // part here must be mirrored in hashCode.
            if (this.getName().equals(o.getName())
                    && this.getExpressName().equals(o.getExpressName())
                    && this.getExpressCode().equals(o.getExpressCode())) {
                equal = true;
            }
        }

        return equal;
    }

    @Override
    public int hashCode() {
        // Combines the same three values as equals with the usual 31 multiplier: (h(name) * 31 +
        // h(expressName)) * 31 + h(expressCode), with int overflow wrapping silently.
        int result = getName().hashCode();
        result = 31 * result + getExpressName().hashCode();
        result = 31 * result + getExpressCode().hashCode();
        return result;
    }
}
