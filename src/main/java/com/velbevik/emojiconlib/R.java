package com.velbevik.emojiconlib;

/**
 *  自动生成的R文件.
 */
public final class R {
    public static final class attr {
        /** 表情图标的大小
         */
        public static final int emojiconSize=0x7f010000;
    }
    public static final class drawable {
        /** 删除
         */
        public static final int delete_biaoqing = 0x7f0200fd;
        public static final int emoji_1f31b=0x7f020111;
        public static final int emoji_1f31e = 0x7f020112;
        public static final int emoji_1f330 = 0x7f020113;
        public static final int emoji_1f339 = 0x7f020114;
        public static final int emoji_1f33d = 0x7f020115;
        public static final int emoji_1f344 = 0x7f020116;
        public static final int emoji_1f345 = 0x7f020117;
        public static final int emoji_1f346 = 0x7f020118;
        public static final int emoji_1f347 = 0x7f020119;
        public static final int emoji_1f348 = 0x7f02011a;
        public static final int emoji_1f349 = 0x7f02011b;
        public static final int emoji_1f34a = 0x7f02011c;
        public static final int emoji_1f34b = 0x7f02011d;
        public static final int emoji_1f34c = 0x7f02011e;
        public static final int emoji_1f34d = 0x7f02011f;
        public static final int emoji_1f34e = 0x7f020120;
        public static final int emoji_1f34f = 0x7f020121;
        public static final int emoji_1f350 = 0x7f020122;
        public static final int emoji_1f351 = 0x7f020123;
        public static final int emoji_1f352 = 0x7f020124;
        public static final int emoji_1f353 = 0x7f020125;
        public static final int emoji_1f354 = 0x7f020126;
        public static final int emoji_1f355 = 0x7f020127;
        public static final int emoji_1f356 = 0x7f020128;
        public static final int emoji_1f357 = 0x7f020129;
        public static final int emoji_1f358 = 0x7f02012a;
        public static final int emoji_1f359 = 0x7f02012b;
        public static final int emoji_1f35a = 0x7f02012c;
        public static final int emoji_1f35b = 0x7f02012d;
        public static final int emoji_1f35c = 0x7f02012e;
        public static final int emoji_1f35d = 0x7f02012f;
        public static final int emoji_1f35e = 0x7f020130;
        public static final int emoji_1f35f = 0x7f020131;
        public static final int emoji_1f360 = 0x7f020132;
        public static final int emoji_1f361 = 0x7f020133;
        public static final int emoji_1f362 = 0x7f020134;
        public static final int emoji_1f363 = 0x7f020135;
        public static final int emoji_1f364 = 0x7f020136;
        public static final int emoji_1f365 = 0x7f020137;
        public static final int emoji_1f366 = 0x7f020138;
        public static final int emoji_1f367 = 0x7f020139;
        public static final int emoji_1f368 = 0x7f02013a;
        public static final int emoji_1f369 = 0x7f02013b;
        public static final int emoji_1f36a = 0x7f02013c;
        public static final int emoji_1f36b = 0x7f02013d;
        public static final int emoji_1f36c = 0x7f02013e;
        public static final int emoji_1f36d = 0x7f02013f;
        public static final int emoji_1f36e = 0x7f020140;
        public static final int emoji_1f36f = 0x7f020141;
        public static final int emoji_1f370 = 0x7f020142;
        public static final int emoji_1f371 = 0x7f020143;
        public static final int emoji_1f372 = 0x7f020144;
        public static final int emoji_1f373 = 0x7f020145;
        public static final int emoji_1f374 = 0x7f020146;
        public static final int emoji_1f375 = 0x7f020147;
        public static final int emoji_1f376 = 0x7f020148;
        public static final int emoji_1f377 = 0x7f020149;
        public static final int emoji_1f378 = 0x7f02014a;
        public static final int emoji_1f379 = 0x7f02014b;
        public static final int emoji_1f37a = 0x7f02014c;
        public static final int emoji_1f37b = 0x7f02014d;
        public static final int emoji_1f37c = 0x7f02014e;
        public static final int emoji_1f380 = 0x7f02014f;
        public static final int emoji_1f381 = 0x7f020150;
        public static final int emoji_1f382 = 0x7f020151;
        public static final int emoji_1f383 = 0x7f020152;
        public static final int emoji_1f389 = 0x7f020153;
        public static final int emoji_1f422 = 0x7f020154;
        public static final int emoji_1f425 = 0x7f020155;
        public static final int emoji_1f427 = 0x7f020156;
        public static final int emoji_1f428 = 0x7f020157;
        public static final int emoji_1f429 = 0x7f020158;
        public static final int emoji_1f42c = 0x7f020159;
        public static final int emoji_1f430 = 0x7f02015a;
        public static final int emoji_1f431 = 0x7f02015b;
        public static final int emoji_1f433 = 0x7f02015c;
        public static final int emoji_1f434 = 0x7f02015d;
        public static final int emoji_1f435 = 0x7f02015e;
        public static final int emoji_1f436 = 0x7f02015f;
        public static final int emoji_1f437 = 0x7f020160;
        public static final int emoji_1f438 = 0x7f020161;
        public static final int emoji_1f440 = 0x7f020162;
        public static final int emoji_1f44b = 0x7f020163;
        public static final int emoji_1f44c = 0x7f020164;
        public static final int emoji_1f44d = 0x7f020165;
        public static final int emoji_1f44e = 0x7f020166;
        public static final int emoji_1f44f = 0x7f020167;
        public static final int emoji_1f46a = 0x7f020168;
        public static final int emoji_1f46b = 0x7f020169;
        public static final int emoji_1f46c = 0x7f02016a;
        public static final int emoji_1f46d = 0x7f02016b;
        public static final int emoji_1f47b = 0x7f02016c;
        public static final int emoji_1f47f = 0x7f02016d;
        public static final int emoji_1f484 = 0x7f02016e;
        public static final int emoji_1f485 = 0x7f02016f;
        public static final int emoji_1f486 = 0x7f020170;
        public static final int emoji_1f487 = 0x7f020171;
        public static final int emoji_1f489 = 0x7f020172;
        public static final int emoji_1f48a = 0x7f020173;
        public static final int emoji_1f48b = 0x7f020174;
        public static final int emoji_1f48c = 0x7f020175;
        public static final int emoji_1f48d = 0x7f020176;
        public static final int emoji_1f491 = 0x7f020177;
        public static final int emoji_1f494 = 0x7f020178;
        public static final int emoji_1f495 = 0x7f020179;
        public static final int emoji_1f496 = 0x7f02017a;
        public static final int emoji_1f4a4 = 0x7f02017b;
        public static final int emoji_1f4a9 = 0x7f02017c;
        public static final int emoji_1f4aa = 0x7f02017d;
        public static final int emoji_1f4ac = 0x7f02017e;
        public static final int emoji_1f600 = 0x7f02017f;
        public static final int emoji_1f601 = 0x7f020180;
        public static final int emoji_1f602 = 0x7f020181;
        public static final int emoji_1f603 = 0x7f020182;
        public static final int emoji_1f604 = 0x7f020183;
        public static final int emoji_1f605 = 0x7f020184;
        public static final int emoji_1f606 = 0x7f020185;
        public static final int emoji_1f607 = 0x7f020186;
        public static final int emoji_1f608 = 0x7f020187;
        public static final int emoji_1f609 = 0x7f020188;
        public static final int emoji_1f60a = 0x7f020189;
        public static final int emoji_1f60b = 0x7f02018a;
        public static final int emoji_1f60c = 0x7f02018b;
        public static final int emoji_1f60d = 0x7f02018c;
        public static final int emoji_1f60e = 0x7f02018d;
        public static final int emoji_1f60f = 0x7f02018e;
        public static final int emoji_1f610 = 0x7f02018f;
        public static final int emoji_1f611 = 0x7f020190;
        public static final int emoji_1f612 = 0x7f020191;
        public static final int emoji_1f613 = 0x7f020192;
        public static final int emoji_1f614 = 0x7f020193;
        public static final int emoji_1f615 = 0x7f020194;
        public static final int emoji_1f616 = 0x7f020195;
        public static final int emoji_1f617 = 0x7f020196;
        public static final int emoji_1f618 = 0x7f020197;
        public static final int emoji_1f619 = 0x7f020198;
        public static final int emoji_1f61a = 0x7f020199;
        public static final int emoji_1f61b = 0x7f02019a;
        public static final int emoji_1f61c = 0x7f02019b;
        public static final int emoji_1f61d = 0x7f02019c;
        public static final int emoji_1f61e = 0x7f02019d;
        public static final int emoji_1f61f = 0x7f02019e;
        public static final int emoji_1f620 = 0x7f02019f;
        public static final int emoji_1f621 = 0x7f0201a0;
        public static final int emoji_1f622 = 0x7f0201a1;
        public static final int emoji_1f623 = 0x7f0201a2;
        public static final int emoji_1f624 = 0x7f0201a3;
        public static final int emoji_1f625 = 0x7f0201a4;
        public static final int emoji_1f626 = 0x7f0201a5;
        public static final int emoji_1f627 = 0x7f0201a6;
        public static final int emoji_1f628 = 0x7f0201a7;
        public static final int emoji_1f629 = 0x7f0201a8;
        public static final int emoji_1f62a = 0x7f0201a9;
        public static final int emoji_1f62b = 0x7f0201aa;
        public static final int emoji_1f62c = 0x7f0201ab;
        public static final int emoji_1f62d = 0x7f0201ac;
        public static final int emoji_1f62e = 0x7f0201ad;
        public static final int emoji_1f62f = 0x7f0201ae;
        public static final int emoji_1f630 = 0x7f0201af;
        public static final int emoji_1f631 = 0x7f0201b0;
        public static final int emoji_1f632 = 0x7f0201b1;
        public static final int emoji_1f633 = 0x7f0201b2;
        public static final int emoji_1f634 = 0x7f0201b3;
        public static final int emoji_1f635 = 0x7f0201b4;
        public static final int emoji_1f636 = 0x7f0201b5;
        public static final int emoji_1f637 = 0x7f0201b6;
        public static final int emoji_1f63a = 0x7f0201b7;
        public static final int emoji_1f63f = 0x7f0201b8;
        public static final int emoji_1f64f = 0x7f0201b9;
        public static final int emoji_1f684 = 0x7f0201ba;
        public static final int emoji_1f696 = 0x7f0201bb;
        public static final int point_normal = 0x7f0203a0;
        public static final int point_push = 0x7f0203a1;
        public static final int emoji_263a = 0x7f0201bc;
        public static final int emoji_270a = 0x7f0201bd;
        public static final int emoji_270b = 0x7f0201be;
        public static final int emoji_270c = 0x7f0201bf;
    }
    public static final class id {
        /** 表情图标
         */
        public static final int emojicon_icon=0x7f090228;
        /** 展示表情列表的viewPager
         */
        public static final int emojis_viewpager=0x7f090229;
        public static final int page_indicator=0x7f0900e1;
    }
    public static final class layout {
        public static final int emojicon_item=0x7f03006c;
        public static final int emojicons_main=0x7f03006d;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class styleable {
        public static final int[]  Emojicon = {
            0x7f010000
        };
        public static final int Emojicon_emojiconSize = 0;
    }
}
