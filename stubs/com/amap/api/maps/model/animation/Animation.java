// Stand-in for AMap's marker Animation: the base type of a marker's animation; the stand-in map
// plays none.
package com.amap.api.maps.model.animation;

public abstract class Animation {
}
