// Stand-in for com.zero.magicshow's sticker utils: adds a text sticker.
package com.zero.magicshow.stickers;

public class StickerUtils {
    public static void addTextSticker(StickerView view, String text) {
        TextSticker s = new TextSticker(view.getContext());
        s.setText(text);
        s.resizeText();
        view.addSticker(s);
    }
}
