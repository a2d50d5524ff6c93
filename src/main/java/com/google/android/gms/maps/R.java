package com.google.android.gms.maps;

public final class R {
  private R() {}

  public static final class attr {
    public static final int ambientEnabled = 2130903093;

    public static final int cameraBearing = 2130903177;

    public static final int cameraMaxZoomPreference = 2130903178;

    public static final int cameraMinZoomPreference = 2130903179;

    public static final int cameraTargetLat = 2130903180;

    public static final int cameraTargetLng = 2130903181;

    public static final int cameraTilt = 2130903182;

    public static final int cameraZoom = 2130903183;

    public static final int latLngBoundsNorthEastLatitude = 2130903572;

    public static final int latLngBoundsNorthEastLongitude = 2130903573;

    public static final int latLngBoundsSouthWestLatitude = 2130903574;

    public static final int latLngBoundsSouthWestLongitude = 2130903575;

    public static final int liteMode = 2130903670;

    public static final int mapType = 2130903673;

    public static final int uiCompass = 2130904103;

    public static final int uiMapToolbar = 2130904104;

    public static final int uiRotateGestures = 2130904105;

    public static final int uiScrollGestures = 2130904106;

    public static final int uiScrollGesturesDuringRotateOrZoom = 2130904107;

    public static final int uiTiltGestures = 2130904108;

    public static final int uiZoomControls = 2130904109;

    public static final int uiZoomGestures = 2130904110;

    public static final int useViewLifecycle = 2130904117;

    public static final int zOrderOnTop = 2130904148;

    private attr() {}
  }

  public static final class id {
    public static final int hybrid = 2131296528;

    public static final int none = 2131296673;

    public static final int normal = 2131296674;

    public static final int satellite = 2131296715;

    public static final int terrain = 2131296811;

    private id() {}
  }

  public static final class styleable {
    // aapt resource value: 0
    public static final int MapAttrs_ambientEnabled = 0;

    // aapt resource value: 1
    public static final int MapAttrs_cameraBearing = 1;

    // aapt resource value: 2
    public static final int MapAttrs_cameraMaxZoomPreference = 2;

    // aapt resource value: 3
    public static final int MapAttrs_cameraMinZoomPreference = 3;

    // aapt resource value: 4
    public static final int MapAttrs_cameraTargetLat = 4;

    // aapt resource value: 5
    public static final int MapAttrs_cameraTargetLng = 5;

    // aapt resource value: 6
    public static final int MapAttrs_cameraTilt = 6;

    // aapt resource value: 7
    public static final int MapAttrs_cameraZoom = 7;

    // aapt resource value: 8
    public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;

    // aapt resource value: 9
    public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;

    // aapt resource value: 10
    public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;

    // aapt resource value: 11
    public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;

    // aapt resource value: 12
    public static final int MapAttrs_liteMode = 12;

    // aapt resource value: 13
    public static final int MapAttrs_mapType = 13;

    // aapt resource value: 14
    public static final int MapAttrs_uiCompass = 14;

    // aapt resource value: 15
    public static final int MapAttrs_uiMapToolbar = 15;

    // aapt resource value: 16
    public static final int MapAttrs_uiRotateGestures = 16;

    // aapt resource value: 17
    public static final int MapAttrs_uiScrollGestures = 17;

    // aapt resource value: 18
    public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;

    // aapt resource value: 19
    public static final int MapAttrs_uiTiltGestures = 19;

    // aapt resource value: 20
    public static final int MapAttrs_uiZoomControls = 20;

    // aapt resource value: 21
    public static final int MapAttrs_uiZoomGestures = 21;

    // aapt resource value: 22
    public static final int MapAttrs_useViewLifecycle = 22;

    // aapt resource value: 23
    public static final int MapAttrs_zOrderOnTop = 23;

    public static final int[] MapAttrs = {
      2130903093, 2130903177, 2130903178, 2130903179, 2130903180, 2130903181,
      2130903182, 2130903183, 2130903572, 2130903573, 2130903574, 2130903575,
      2130903670, 2130903673, 2130904103, 2130904104, 2130904105, 2130904106,
      2130904107, 2130904108, 2130904109, 2130904110, 2130904117, 2130904148
    };

    private styleable() {}
  }
}
