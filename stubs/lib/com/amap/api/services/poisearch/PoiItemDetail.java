// Stand-in for the AMap search SDK (not served by any registry): the detail answer type that
// OnPoiSearchListener names. The app asks for no details, so the stand-in never builds one.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
