/*
 * Builds one material-library entry from JSON, with a flag that picks between two key sets for the
 * same fields.
 */
package com.wellatra.mcs.vo;

import org.json.JSONObject;

public class MaterialLibraryVO extends BaseVO {

  public String id;
  public String title;
  public String des;
  public String date;
  public String url;
  public boolean isCheck;
  public String wmurl;


  /**
   * Goods material maps defaultImg, name and goodsDetailPage and leaves title null. Other material
   * maps picurl, description, title and wmurl. id, date and isCheck are never set here, and null
   * JSON returns null.
   */
  public static MaterialLibraryVO buildBeanFromJson(boolean isGoodsMaterial, JSONObject jsonObj) {

    MaterialLibraryVO vo = null;
    if (jsonObj == null) {
      return vo;
    }

    vo = new MaterialLibraryVO();
    if (isGoodsMaterial) {
      vo.url = jsonObj.optString("defaultImg");
      vo.des = jsonObj.optString("name");
      vo.wmurl = jsonObj.optString("goodsDetailPage");
    } else {
      vo.url = jsonObj.optString("picurl");
      vo.des = jsonObj.optString("description");
      vo.title = jsonObj.optString("title");
      vo.wmurl = jsonObj.optString("wmurl");
    }
    return vo;
  }

}
