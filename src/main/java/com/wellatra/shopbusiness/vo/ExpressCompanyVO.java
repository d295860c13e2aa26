/*
 * Serializable description of an express company with a display name, a code and an express name,
 * plus an optional type. equals treats two instances as equal when name, express name and code all
 * match as returned by the getters, so expressType plays no part.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

public class ExpressCompanyVO  implements Serializable {

    /**
     * The parameters come in the order expressName, expressCode, name, which differs from the
     * field order; swapping them at a call site silently mixes up the values.
     */
    public ExpressCompanyVO(String expressName,String expressCode,String name){
        this.expressName = expressName;
        this.expressCode = expressCode;
        this.name = name;
    }

    private String name;

    private String expressCode;

    private String expressName;

    /**
     * Boxed, and left null unless setExpressType is called.
     */
    private Integer expressType;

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

    public Integer getExpressType(){
        return expressType;
    }

    public void setExpressType(Integer expressType) {
        this.expressType = expressType;
    }

    @Override
    public boolean equals(Object object)
    {
        boolean flag = false;

        // A null argument or one of another type fails this check, so equals returns false.
        if (object instanceof ExpressCompanyVO)
        {
            ExpressCompanyVO current = (ExpressCompanyVO)object;
            if (getName().equals(current.getName())
                    && getExpressName().equals(current.getExpressName())
                    && getExpressCode().equals(current.getExpressCode()))
            { // 属性的判断

                flag = true;
            }
        }

        return flag;
    }

}
