package com.mpaas.common.ui;

public final class R {
  private R() {}

  public static final class attr {
    public static final int dynamicTextSize = 0x7f040133;
    public static final int emojiMaxRenderLength = 0x7f04013e;
    public static final int emojiSize = 0x7f04013f;
    public static final int supportEmoji = 0x7f040351;
    public static final int supportEmotion = 0x7f040352;

    private attr() {}
  }

  public static final class color {
    public static final int backgroudColor = 0x7f060066;
    public static final int blueColor = 0x7f06006e;
    public static final int colorBlack = 0x7f060081;
    public static final int transparent = 0x7f0601c8;

    private color() {}
  }

  public static final class dimen {
    public static final int big_font_size = 0x7f0700d8;
    public static final int default_dialog_text_margin = 0x7f0700f9;
    public static final int default_margin = 0x7f0700ff;

    private dimen() {}
  }

  public static final class drawable {
    public static final int dialog_btn_press_radius_shape = 0x7f0800f6;
    public static final int notice_dialog_btn_selector = 0x7f080213;
    public static final int white_corner_bg = 0x7f0802cb;

    private drawable() {}
  }

  public static final class id {
    public static final int btn_negative = 0x7f0900d0;
    public static final int btn_positive = 0x7f0900d1;
    public static final int button_ll = 0x7f0900d4;
    public static final int container = 0x7f090107;
    public static final int dialog_bg = 0x7f09013b;
    public static final int title = 0x7f090479;

    private id() {}
  }

  public static final class layout {
    public static final int ap_alert_dialog = 0x7f0c0039;

    private layout() {}
  }

  public static final class string {
    public static final int cancel = 0x7f10004b;
    public static final int confirm = 0x7f100063;
    public static final int pwd_input_dialog_titile = 0x7f1002af;

    private string() {}
  }

  public static final class style {
    public static final int dialog_with_no_title_style_trans_bg = 0x7f1102d1;

    private style() {}
  }

  public static final class styleable {
    public static final int emojiAttr_dynamicTextSize = 0;
    public static final int emojiAttr_emojiMaxRenderLength = 1;
    public static final int emojiAttr_emojiSize = 2;
    public static final int emojiAttr_supportEmoji = 3;
    public static final int emojiAttr_supportEmotion = 4;
    public static final int[] emojiAttr = {
      0x7f040133, 0x7f04013e, 0x7f04013f, 0x7f040351, 0x7f040352
    };

    private styleable() {}
  }
}
