/*
 * Carries no data; its type alone is the information it holds.
 */
package cn.daltaro.zldkj.baselibrary.scaner.core.event.file;

public class SignatureUpdateEvent {
    public SignatureUpdateEvent() {
    }
}
