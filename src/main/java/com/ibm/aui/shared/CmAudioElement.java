/*
 * Reuses CmImageElement's handling under the AUDIO tag index.
 */
package com.ibm.aui.shared;

/**
 * A sound (AUDIO); SRC is a class-path resource path.
 */
public class CmAudioElement extends CmImageElement
{
    public CmAudioElement()
    {
        this(CmDataTags.TAG_AUDIO);
    }

    public CmAudioElement(int type)
    {
        super(type);
    }
}
