// Stand-in for Tencent IM's TIMCustomElem (IM SDK, not served here): a custom element of a TIMMessage,
// bytes of data plus an "ext" string (the app's classroom signals put their action name there).
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;
    private String ext;

    public TIMCustomElem() {
        super(TIMElemType.Custom);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }
}
