package com.dormerel.juniorhelp.practice_read;

import com.dormerel.juniorhelp.practice_wanxing.PracticeWanxingUnitActivity;

/** Reading passages: the cloze list's screen, fed with the reading raws and offset 4200. */
public class PracticeReadUnitActivity extends PracticeWanxingUnitActivity {
}
