package com.solritix.app;

public final class R {
  private R() {
  }

  public static final class mipmap {
    public static int ic_launcher = 2131427328;

    public static int ic_launcher_round = 2131427329;

    private mipmap() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 2131165193;

    private drawable() {
    }
  }

  public static final class xml {
    public static int wallpaper = 2131689472;

    private xml() {
    }
  }

  public static final class string {
    public static int app_name = 2131492865;

    public static int email = 2131492879;

    public static int password = 2131492957;

    public static int confirm_password = 2131492875;

    public static int login = 2131492888;

    public static int register = 2131492960;

    public static int logout = 2131492889;

    public static int name = 2131492946;

    public static int error_network = 2131492882;

    public static int error_auth = 2131492880;

    public static int error_generic = 2131492881;

    public static int nav_home = 2131492948;

    public static int nav_browse = 2131492947;

    public static int nav_shop = 2131492951;

    public static int nav_profile = 2131492949;

    public static int nav_settings = 2131492950;

    public static int set_wallpaper = 2131492962;

    public static int forgot_password = 2131492883;

    public static int have_account = 2131492884;

    public static int no_account = 2131492953;

    public static int wallpaper_preview = 2131492972;

    public static int wallpaper_label = 2131492971;

    public static int wallpaper_description = 2131492970;

    public static int linked_mode = 2131492887;

    public static int visual_layer = 2131492969;

    public static int wallpaper_settings = 2131492973;

    private string() {
    }
  }

  public static final class color {
    public static int ic_launcher_background = 2131034116;

    private color() {
    }
  }

  public static final class style {
    public static int Theme_SolriTix = 2131558415;

    private style() {
    }
  }
}
