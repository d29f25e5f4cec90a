package androidx.constraintlayout.widget;

/**
 * Holds integer index values and integer arrays in public static fields. None is final, so any
 * code can reassign a field or overwrite an array entry at runtime, and every reader then sees the
 * change.
 */
public final class R$styleable {
    /**
     * Each value below is a plain int position. Read against one of the arrays further down, it is
     * only valid when it is less than that array's length. For example, 10 is the last valid
     * position in the 11-entry styleableIds1.
     */
    public static int styleableIndex1 = 2;
    public static int styleableIndex2 = 30;
    public static int styleableIndex3 = 3;
    public static int styleableIndex4 = 3;
    public static int styleableIndex5 = 98;
    public static int styleableIndex6 = 96;
    public static int styleableIndex7 = 11;
    public static int styleableIndex8 = 47;
    public static int styleableIndex9 = 2;
    public static int styleableIndex10 = 9;
    public static int styleableIndex11 = 7;
    public static int styleableIndex12 = 116;
    /**
     * A field with no initializer holds the Java default of 0, which is the first position of any
     * non-empty array. It is out of range for the zero-length arrays styleableIds13 to
     * styleableIds15.
     */
    public static int styleableIndex13;
    public static int styleableIndex14 = 97;
    public static int styleableIndex15 = 84;
    public static int styleableIndex16 = 31;
    public static int styleableIndex17 = 12;
    public static int styleableIndex18 = 53;
    public static int styleableIndex19 = 78;
    public static int styleableIndex20 = 13;
    public static int styleableIndex21 = 80;
    public static int styleableIndex22 = 88;
    public static int styleableIndex23 = 92;
    public static int styleableIndex24 = 95;
    public static int styleableIndex25 = 97;
    public static int styleableIndex26 = 52;
    public static int styleableIndex27 = 28;
    public static int styleableIndex28 = 57;
    public static int styleableIndex29 = 17;
    public static int styleableIndex30 = 4;
    public static int styleableIndex31;
    public static int styleableIndex32 = 2;
    public static int styleableIndex33 = 30;
    public static int styleableIndex34 = 60;
    public static int styleableIndex35 = 74;
    public static int styleableIndex36 = 26;
    public static int styleableIndex37 = 12;
    public static int styleableIndex38 = 20;
    public static int styleableIndex39 = 1;
    public static int styleableIndex40 = 3;
    public static int styleableIndex41 = 95;
    public static int styleableIndex42 = 1;
    public static int styleableIndex43 = 19;
    public static int styleableIndex44 = 67;
    public static int styleableIndex45 = 93;
    public static int styleableIndex46 = 13;
    public static int styleableIndex47 = 44;
    public static int styleableIndex48 = 7;
    public static int styleableIndex49 = 59;
    public static int styleableIndex50 = 19;
    public static int styleableIndex51 = 61;
    public static int styleableIndex52 = 85;
    public static int styleableIndex53 = 87;
    public static int styleableIndex54 = 29;
    public static int styleableIndex55;
    public static int styleableIndex56 = 29;
    public static int styleableIndex57 = 70;
    public static int styleableIndex58 = 21;
    public static int styleableIndex59 = 93;
    public static int styleableIndex60 = 27;
    public static int styleableIndex61 = 7;
    public static int styleableIndex62 = 7;
    public static int styleableIndex63 = 7;
    public static int styleableIndex64 = 4;
    public static int styleableIndex65 = 10;
    public static int styleableIndex66 = 106;
    public static int styleableIndex67 = 4;
    public static int styleableIndex68;
    public static int styleableIndex69 = 14;
    public static int styleableIndex70 = 76;
    public static int styleableIndex71 = 3;
    public static int styleableIndex72 = 33;
    public static int styleableIndex73 = 22;
    public static int styleableIndex74 = 8;
    public static int styleableIndex75 = 20;
    public static int styleableIndex76 = 34;
    public static int styleableIndex77 = 12;
    public static int styleableIndex78 = 16;
    public static int styleableIndex79 = 8;
    public static int styleableIndex80 = 14;
    public static int styleableIndex81 = 27;
    public static int styleableIndex82 = 99;
    public static int styleableIndex83 = 39;
    public static int styleableIndex84 = 14;
    public static int styleableIndex85 = 2;
    public static int styleableIndex86 = 75;
    public static int styleableIndex87 = 23;
    public static int styleableIndex88 = 4;
    public static int styleableIndex89 = 67;
    public static int styleableIndex90 = 2;
    public static int styleableIndex91 = 47;
    public static int styleableIndex92 = 24;
    public static int styleableIndex93;
    public static int styleableIndex94 = 1;
    public static int styleableIndex95 = 85;
    public static int styleableIndex96 = 68;
    public static int styleableIndex97 = 88;
    public static int styleableIndex98 = 66;
    public static int styleableIndex99 = 12;
    public static int styleableIndex100 = 82;
    public static int styleableIndex101 = 59;
    public static int styleableIndex102 = 14;
    public static int styleableIndex103 = 12;
    public static int styleableIndex104 = 1;
    public static int styleableIndex105 = 9;
    public static int styleableIndex106 = 25;
    public static int styleableIndex107 = 4;
    public static int styleableIndex108 = 55;
    public static int styleableIndex109 = 7;
    public static int styleableIndex110 = 109;
    public static int styleableIndex111 = 2;
    public static int styleableIndex112 = 3;
    public static int styleableIndex113 = 83;
    public static int styleableIndex114 = 4;
    public static int styleableIndex115;
    public static int styleableIndex116 = 16;
    public static int styleableIndex117 = 101;
    public static int styleableIndex118;
    public static int styleableIndex119 = 77;
    public static int styleableIndex120 = 49;
    public static int styleableIndex121 = 12;
    public static int styleableIndex122 = 13;
    public static int styleableIndex123 = 2;
    public static int styleableIndex124 = 92;
    public static int styleableIndex125 = 41;
    public static int styleableIndex126;
    public static int styleableIndex127 = 24;
    public static int styleableIndex128 = 3;
    public static int styleableIndex129 = 35;
    public static int styleableIndex130 = 8;
    public static int styleableIndex131 = 18;
    public static int styleableIndex132 = 8;
    public static int styleableIndex133 = 56;
    public static int styleableIndex134 = 91;
    public static int styleableIndex135;
    public static int styleableIndex136 = 7;
    public static int styleableIndex137;
    public static int styleableIndex138 = 8;
    public static int styleableIndex139 = 113;
    public static int styleableIndex140 = 6;
    public static int styleableIndex141 = 6;
    public static int styleableIndex142 = 68;
    public static int styleableIndex143 = 17;
    public static int styleableIndex144 = 9;
    public static int styleableIndex145 = 5;
    public static int styleableIndex146 = 9;
    public static int styleableIndex147 = 3;
    public static int styleableIndex148 = 100;
    public static int styleableIndex149 = 4;
    public static int styleableIndex150 = 99;
    public static int styleableIndex151 = 85;
    public static int styleableIndex152 = 55;
    public static int styleableIndex153 = 91;
    public static int styleableIndex154 = 4;
    public static int styleableIndex155 = 1;
    public static int styleableIndex156 = 10;
    public static int styleableIndex157 = 5;
    public static int styleableIndex158 = 6;
    public static int styleableIndex159 = 102;
    public static int styleableIndex160 = 6;
    public static int styleableIndex161 = 13;
    public static int styleableIndex162 = 92;
    public static int styleableIndex163 = 8;
    public static int styleableIndex164 = 109;
    public static int styleableIndex165 = 8;
    public static int styleableIndex166 = 91;
    public static int styleableIndex167 = 104;
    public static int styleableIndex168 = 59;
    public static int styleableIndex169 = 14;
    public static int styleableIndex170 = 7;
    public static int styleableIndex171 = 19;
    public static int styleableIndex172 = 33;
    public static int styleableIndex173 = 9;
    public static int styleableIndex174 = 1;
    public static int styleableIndex175 = 106;
    public static int styleableIndex176;
    public static int styleableIndex177 = 21;
    public static int styleableIndex178 = 106;
    public static int styleableIndex179 = 1;
    public static int styleableIndex180 = 18;
    public static int styleableIndex181;
    public static int styleableIndex182 = 7;
    public static int styleableIndex183 = 75;
    public static int styleableIndex184 = 11;
    public static int styleableIndex185 = 76;
    public static int styleableIndex186 = 100;
    public static int styleableIndex187 = 4;
    public static int styleableIndex188 = 58;
    public static int styleableIndex189 = 63;
    public static int styleableIndex190 = 19;
    public static int styleableIndex191 = 23;
    public static int styleableIndex192 = 76;
    public static int styleableIndex193 = 60;
    public static int styleableIndex194 = 11;
    public static int styleableIndex195 = 1;
    public static int styleableIndex196 = 79;
    public static int styleableIndex197 = 2;
    public static int styleableIndex198 = 31;
    public static int styleableIndex199 = 40;
    public static int styleableIndex200 = 16;
    public static int styleableIndex201 = 58;
    public static int styleableIndex202 = 86;
    public static int styleableIndex203 = 2;
    public static int styleableIndex204 = 89;
    public static int styleableIndex205;
    public static int styleableIndex206 = 90;
    public static int styleableIndex207 = 20;
    public static int styleableIndex208 = 7;
    public static int styleableIndex209 = 11;
    public static int styleableIndex210 = 8;
    public static int styleableIndex211 = 3;
    public static int styleableIndex212 = 4;
    public static int styleableIndex213 = 19;
    public static int styleableIndex214 = 71;
    public static int styleableIndex215 = 7;
    public static int styleableIndex216 = 114;
    public static int styleableIndex217 = 5;
    public static int styleableIndex218 = 1;
    public static int styleableIndex219 = 13;
    public static int styleableIndex220 = 20;
    public static int styleableIndex221 = 42;
    public static int styleableIndex222 = 6;
    public static int styleableIndex223 = 32;
    public static int styleableIndex224 = 3;
    public static int styleableIndex225;
    public static int styleableIndex226 = 15;
    public static int styleableIndex227 = 7;
    public static int styleableIndex228 = 15;
    public static int styleableIndex229 = 84;
    public static int styleableIndex230 = 9;
    public static int styleableIndex231 = 9;
    public static int styleableIndex232 = 77;
    public static int styleableIndex233 = 61;
    public static int styleableIndex234 = 72;
    public static int styleableIndex235 = 82;
    public static int styleableIndex236 = 2;
    public static int styleableIndex237 = 69;
    public static int styleableIndex238;
    public static int styleableIndex239 = 69;
    public static int styleableIndex240 = 114;
    public static int styleableIndex241 = 61;
    public static int styleableIndex242 = 9;
    public static int styleableIndex243 = 13;
    public static int styleableIndex244 = 24;
    public static int styleableIndex245 = 38;
    public static int styleableIndex246 = 5;
    public static int styleableIndex247 = 12;
    public static int styleableIndex248 = 8;
    public static int styleableIndex249 = 34;
    public static int styleableIndex250 = 8;
    public static int styleableIndex251 = 64;
    public static int styleableIndex252 = 78;
    public static int styleableIndex253 = 17;
    public static int styleableIndex254 = 3;
    public static int styleableIndex255 = 1;
    public static int styleableIndex256 = 24;
    public static int styleableIndex257 = 6;
    public static int styleableIndex258 = 54;
    public static int styleableIndex259 = 83;
    public static int styleableIndex260 = 28;
    public static int styleableIndex261 = 10;
    public static int styleableIndex262 = 111;
    public static int styleableIndex263 = 4;
    public static int styleableIndex264 = 43;
    public static int styleableIndex265 = 15;
    public static int styleableIndex266 = 58;
    public static int styleableIndex267 = 77;
    public static int styleableIndex268 = 5;
    public static int styleableIndex269 = 17;
    public static int styleableIndex270 = 3;
    public static int styleableIndex271 = 88;
    public static int styleableIndex272 = 68;
    public static int styleableIndex273 = 11;
    public static int styleableIndex274;
    public static int styleableIndex275 = 15;
    public static int styleableIndex276 = 3;
    public static int styleableIndex277 = 65;
    public static int styleableIndex278 = 6;
    public static int styleableIndex279 = 4;
    public static int styleableIndex280;
    public static int styleableIndex281 = 1;
    public static int styleableIndex282 = 9;
    public static int styleableIndex283 = 3;
    public static int styleableIndex284 = 3;
    public static int styleableIndex285 = 6;
    public static int styleableIndex286 = 2;
    public static int styleableIndex287 = 70;
    public static int styleableIndex288 = 18;
    public static int styleableIndex289 = 15;
    public static int styleableIndex290 = 5;
    public static int styleableIndex291 = 6;
    public static int styleableIndex292 = 2;
    public static int styleableIndex293 = 5;
    public static int styleableIndex294 = 96;
    public static int styleableIndex295 = 71;
    public static int styleableIndex296 = 74;
    public static int styleableIndex297 = 55;
    public static int styleableIndex298 = 1;
    public static int styleableIndex299 = 6;
    public static int styleableIndex300 = 36;
    public static int styleableIndex301 = 20;
    public static int styleableIndex302 = 74;
    public static int styleableIndex303 = 58;
    public static int styleableIndex304 = 2;
    public static int styleableIndex305 = 5;
    public static int styleableIndex306 = 3;
    public static int styleableIndex307 = 2;
    public static int styleableIndex308 = 80;
    public static int styleableIndex309 = 7;
    public static int styleableIndex310 = 62;
    /**
     * 123 is the largest index value in this class. Only styleableIds2, with 124 entries, has a
     * position that high. styleableIds7 has 123 entries and styleableIds3 has 115, so both throw
     * ArrayIndexOutOfBoundsException at 123.
     */
    public static int styleableIndex311 = 123;
    public static int styleableIndex312 = 9;
    public static int styleableIndex313 = 40;
    public static int styleableIndex314 = 10;
    public static int styleableIndex315 = 16;
    public static int styleableIndex316 = 13;
    public static int styleableIndex317 = 9;
    public static int styleableIndex318 = 89;
    public static int styleableIndex319 = 110;
    public static int styleableIndex320 = 26;
    public static int styleableIndex321 = 2;
    public static int styleableIndex322;
    public static int styleableIndex323 = 22;
    public static int styleableIndex324;
    public static int styleableIndex325 = 54;
    public static int styleableIndex326 = 66;
    public static int styleableIndex327 = 67;
    public static int styleableIndex328 = 48;
    public static int styleableIndex329 = 1;
    public static int styleableIndex330 = 8;
    public static int styleableIndex331 = 15;
    public static int styleableIndex332 = 81;
    public static int styleableIndex333 = 9;
    public static int styleableIndex334 = 66;
    public static int styleableIndex335 = 69;
    public static int styleableIndex336 = 56;
    public static int styleableIndex337 = 86;
    public static int styleableIndex338 = 120;
    public static int styleableIndex339 = 71;
    public static int styleableIndex340 = 32;
    public static int styleableIndex341 = 97;
    public static int styleableIndex342 = 72;
    public static int styleableIndex343 = 22;
    public static int styleableIndex344 = 22;
    public static int styleableIndex345;
    public static int styleableIndex346 = 50;
    public static int styleableIndex347 = 5;
    public static int styleableIndex348 = 1;
    public static int styleableIndex349 = 81;
    public static int styleableIndex350 = 17;
    public static int styleableIndex351 = 104;
    public static int styleableIndex352 = 11;
    public static int styleableIndex353 = 73;
    public static int styleableIndex354 = 60;
    public static int styleableIndex355 = 3;
    public static int styleableIndex356 = 102;
    public static int styleableIndex357 = 3;
    public static int styleableIndex358 = 31;
    public static int styleableIndex359 = 16;
    public static int styleableIndex360 = 54;
    public static int styleableIndex361 = 24;
    public static int styleableIndex362 = 1;
    public static int styleableIndex363 = 15;
    public static int styleableIndex364 = 20;
    public static int styleableIndex365 = 112;
    public static int styleableIndex366 = 55;
    public static int styleableIndex367 = 2;
    public static int styleableIndex368 = 18;
    public static int styleableIndex369 = 10;
    public static int styleableIndex370 = 79;
    public static int styleableIndex371 = 65;
    public static int styleableIndex372;
    public static int styleableIndex373 = 100;
    public static int styleableIndex374 = 18;
    public static int styleableIndex375 = 5;
    public static int styleableIndex376 = 1;
    public static int styleableIndex377 = 64;
    public static int styleableIndex378 = 23;
    public static int styleableIndex379 = 8;
    public static int styleableIndex380 = 3;
    public static int styleableIndex381;
    public static int styleableIndex382 = 83;
    public static int styleableIndex383 = 10;
    public static int styleableIndex384 = 32;
    public static int styleableIndex385 = 53;
    public static int styleableIndex386 = 28;
    public static int styleableIndex387 = 73;
    public static int styleableIndex388 = 3;
    public static int styleableIndex389 = 1;
    public static int styleableIndex390 = 39;
    public static int styleableIndex391 = 8;
    public static int styleableIndex392 = 7;
    public static int styleableIndex393 = 51;
    public static int styleableIndex394 = 5;
    public static int styleableIndex395 = 54;
    public static int styleableIndex396 = 8;
    public static int styleableIndex397 = 15;
    public static int styleableIndex398;
    public static int styleableIndex399;
    public static int styleableIndex400 = 45;
    public static int styleableIndex401 = 1;
    public static int styleableIndex402 = 8;
    public static int styleableIndex403 = 56;
    public static int styleableIndex404 = 5;
    public static int styleableIndex405 = 4;
    public static int styleableIndex406 = 108;
    public static int styleableIndex407 = 46;
    public static int styleableIndex408 = 2;
    public static int styleableIndex409 = 62;
    public static int styleableIndex410 = 11;
    public static int styleableIndex411 = 3;
    public static int styleableIndex412 = 9;
    public static int styleableIndex413 = 44;
    public static int styleableIndex414 = 6;
    public static int styleableIndex415 = 96;
    public static int styleableIndex416 = 33;
    public static int styleableIndex417 = 10;
    public static int styleableIndex418 = 65;
    public static int styleableIndex419 = 1;
    public static int styleableIndex420 = 7;
    public static int styleableIndex421 = 35;
    public static int styleableIndex422 = 94;
    public static int styleableIndex423 = 14;
    public static int styleableIndex424 = 9;
    public static int styleableIndex425 = 5;
    public static int styleableIndex426 = 60;
    public static int styleableIndex427 = 15;
    public static int styleableIndex428;
    public static int styleableIndex429 = 29;
    public static int styleableIndex430 = 2;
    public static int styleableIndex431 = 6;
    public static int styleableIndex432;
    public static int styleableIndex433 = 4;
    public static int styleableIndex434 = 65;
    public static int styleableIndex435 = 17;
    public static int styleableIndex436 = 56;
    public static int styleableIndex437 = 4;
    public static int styleableIndex438 = 107;
    public static int styleableIndex439 = 25;
    public static int styleableIndex440 = 11;
    public static int styleableIndex441 = 121;
    public static int styleableIndex442 = 25;
    public static int styleableIndex443 = 42;
    public static int styleableIndex444 = 1;
    public static int styleableIndex445 = 63;
    public static int styleableIndex446 = 64;
    public static int styleableIndex447 = 45;
    public static int styleableIndex448 = 4;
    public static int styleableIndex449 = 11;
    public static int styleableIndex450 = 3;
    public static int styleableIndex451 = 18;
    public static int styleableIndex452 = 4;
    public static int styleableIndex453 = 71;
    public static int styleableIndex454 = 1;
    public static int styleableIndex455 = 14;
    public static int styleableIndex456 = 15;
    public static int styleableIndex457 = 79;
    public static int styleableIndex458 = 5;
    public static int styleableIndex459 = 1;
    public static int styleableIndex460 = 10;
    public static int styleableIndex461 = 13;
    public static int styleableIndex462 = 16;
    public static int styleableIndex463 = 3;
    public static int styleableIndex464 = 64;
    public static int styleableIndex465 = 2;
    public static int styleableIndex466 = 75;
    public static int styleableIndex467 = 33;
    public static int styleableIndex468 = 4;
    public static int styleableIndex469 = 30;
    public static int styleableIndex470 = 7;
    public static int styleableIndex471 = 22;
    public static int styleableIndex472 = 3;
    public static int styleableIndex473 = 9;
    public static int styleableIndex474 = 87;
    public static int styleableIndex475 = 51;
    public static int styleableIndex476 = 6;
    public static int styleableIndex477 = 102;
    public static int styleableIndex478 = 94;
    public static int styleableIndex479 = 72;
    public static int styleableIndex480 = 1;
    public static int styleableIndex481 = 25;
    public static int styleableIndex482 = 113;
    public static int styleableIndex483 = 8;
    public static int styleableIndex484 = 68;
    public static int styleableIndex485 = 57;
    public static int styleableIndex486 = 26;
    public static int styleableIndex487 = 10;
    public static int styleableIndex488 = 69;
    public static int styleableIndex489 = 1;
    public static int styleableIndex490 = 5;
    public static int styleableIndex491 = 78;
    public static int styleableIndex492 = 103;
    public static int styleableIndex493 = 117;
    public static int styleableIndex494 = 5;
    public static int styleableIndex495 = 10;
    public static int styleableIndex496 = 17;
    public static int styleableIndex497 = 1;
    public static int styleableIndex498 = 17;
    public static int styleableIndex499 = 80;
    public static int styleableIndex500 = 28;
    public static int styleableIndex501 = 119;
    public static int styleableIndex502 = 26;
    public static int styleableIndex503 = 18;
    public static int styleableIndex504 = 67;
    public static int styleableIndex505 = 2;
    public static int styleableIndex506 = 4;
    public static int styleableIndex507 = 2;
    public static int styleableIndex508 = 17;
    public static int styleableIndex509 = 37;
    public static int styleableIndex510 = 10;
    public static int styleableIndex511 = 73;
    public static int styleableIndex512 = 23;
    public static int styleableIndex513 = 6;
    public static int styleableIndex514 = 5;
    public static int styleableIndex515 = 59;
    public static int styleableIndex516;
    public static int styleableIndex517 = 70;
    public static int styleableIndex518 = 5;
    public static int styleableIndex519 = 2;
    public static int styleableIndex520 = 90;
    public static int styleableIndex521 = 118;
    public static int styleableIndex522 = 98;
    public static int styleableIndex523 = 18;
    public static int styleableIndex524;
    public static int styleableIndex525 = 17;
    public static int styleableIndex526 = 41;
    public static int styleableIndex527 = 6;
    public static int styleableIndex528 = 4;
    public static int styleableIndex529 = 49;
    public static int styleableIndex530 = 105;
    public static int styleableIndex531 = 4;
    public static int styleableIndex532 = 1;
    public static int styleableIndex533 = 9;
    public static int styleableIndex534 = 14;
    public static int styleableIndex535 = 7;
    public static int styleableIndex536 = 11;
    public static int styleableIndex537 = 87;
    public static int styleableIndex538 = 12;
    public static int styleableIndex539 = 101;
    public static int styleableIndex540 = 94;
    public static int styleableIndex541 = 95;
    public static int styleableIndex542 = 12;
    public static int styleableIndex543 = 7;
    public static int styleableIndex544 = 2;
    public static int styleableIndex545 = 5;
    public static int styleableIndex546 = 107;
    public static int styleableIndex547 = 4;
    public static int styleableIndex548 = 10;
    public static int styleableIndex549 = 8;
    public static int styleableIndex550 = 29;
    public static int styleableIndex551 = 6;
    public static int styleableIndex552;
    /**
     * 122 fits styleableIds2 and, as its last slot, styleableIds7. It is past the end of every
     * other array here.
     */
    public static int styleableIndex553 = 122;
    public static int styleableIndex554 = 21;
    public static int styleableIndex555 = 4;
    public static int styleableIndex556 = 7;
    public static int styleableIndex557 = 13;
    public static int styleableIndex558 = 111;
    public static int styleableIndex559 = 82;
    public static int styleableIndex560 = 34;
    public static int styleableIndex561 = 14;
    public static int styleableIndex562 = 32;
    public static int styleableIndex563 = 48;
    public static int styleableIndex564;
    public static int styleableIndex565 = 108;
    public static int styleableIndex566 = 3;
    public static int styleableIndex567 = 19;
    public static int styleableIndex568 = 5;
    public static int styleableIndex569 = 4;
    public static int styleableIndex570 = 5;
    public static int styleableIndex571 = 30;
    public static int styleableIndex572 = 105;
    public static int styleableIndex573 = 10;
    public static int styleableIndex574 = 1;
    public static int styleableIndex575 = 6;
    public static int styleableIndex576 = 104;
    public static int styleableIndex577 = 89;
    public static int styleableIndex578 = 43;
    public static int styleableIndex579 = 27;
    public static int styleableIndex580 = 6;
    public static int styleableIndex581 = 23;
    public static int styleableIndex582 = 103;
    public static int styleableIndex583 = 13;
    public static int styleableIndex584 = 38;
    public static int styleableIndex585 = 3;
    public static int styleableIndex586 = 1;
    public static int styleableIndex587 = 105;
    public static int styleableIndex588 = 1;
    public static int styleableIndex589 = 81;
    public static int styleableIndex590 = 50;
    public static int styleableIndex591 = 57;
    public static int styleableIndex592 = 66;
    public static int styleableIndex593 = 18;
    public static int styleableIndex594 = 10;
    public static int styleableIndex595 = 46;
    public static int styleableIndex596 = 10;
    public static int styleableIndex597 = 2;
    public static int styleableIndex598 = 11;
    public static int styleableIndex599 = 52;
    public static int styleableIndex600 = 90;
    public static int styleableIndex601 = 37;
    public static int styleableIndex602 = 16;
    public static int styleableIndex603 = 19;
    public static int styleableIndex604 = 107;
    public static int styleableIndex605 = 2;
    public static int styleableIndex606 = 16;
    public static int styleableIndex607;
    public static int styleableIndex608;
    public static int styleableIndex609 = 1;
    public static int styleableIndex610 = 5;
    public static int styleableIndex611 = 18;
    public static int styleableIndex612 = 62;
    public static int styleableIndex613 = 6;
    public static int styleableIndex614 = 31;
    public static int styleableIndex615 = 22;
    public static int styleableIndex616 = 8;
    public static int styleableIndex617 = 101;
    public static int styleableIndex618 = 112;
    public static int styleableIndex619 = 98;

    /**
     * Eleven consecutive values, 2130968768 through 2130968778, at positions 0 to 10. Every array
     * here lists its entries in strictly ascending order. Inserting, removing or reordering an
     * entry shifts every later position, so any index paired with the array then points at a
     * different value.
     */
    public static int[] styleableIds1 = {2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773,
            2130968774, 2130968775, 2130968776, 2130968777, 2130968778};

    /**
     * The longest array, with 124 entries at positions 0 to 123. The smaller values come first,
     * then the larger ones, in one ascending run.
     */
    public static int[] styleableIds2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
            16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
            16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968630,
            2130968633, 2130968686, 2130968687, 2130968688, 2130968780, 2130968917, 2130968918, 2130969002, 2130969100,
            2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969151,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
            2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969317, 2130969322, 2130969475, 2130969476, 2130969521, 2130969529, 2130969538, 2130969551,
            2130969552, 2130969553, 2130969882, 2130969884, 2130969886, 2130969907};

    /**
     * 115 entries, positions 0 to 114. The first 14 values match styleableIds2 only up to
     * 16842969, because this array adds 16842965 through 16842969 after 16842948. From position 1
     * onward its positions do not line up with styleableIds2.
     */
    public static int[] styleableIds3 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996,
            16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072,
            16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968686, 2130968687, 2130968688,
            2130968780, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968914, 2130968917, 2130968918,
            2130969100, 2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108,
            2130969109, 2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118,
            2130969151, 2130969251, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265,
            2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274,
            2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969317, 2130969318, 2130969322};

    /**
     * Four consecutive values at positions 0 to 3.
     */
    public static int[] styleableIds4 = {2130969562, 2130969563, 2130969564, 2130969565};

    /**
     * Two entries, so only positions 0 and 1 are valid.
     */
    public static int[] styleableIds5 = {2130968920, 2130969533};

    /**
     * 108 entries. Positions 0 to 33 hold the same values as styleableIds2. At position 34,
     * styleableIds2 holds 2130968918 and this array holds 2130969002, so an index valid for one
     * array does not select the same value in the other past that point.
     */
    public static int[] styleableIds6 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968630, 2130968633, 2130968686, 2130968687, 2130968688, 2130968780, 2130968917, 2130969002, 2130969100,
            2130969101, 2130969102, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109,
            2130969110, 2130969111, 2130969112, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969151,
            2130969259, 2130969260, 2130969261, 2130969265, 2130969269, 2130969270, 2130969271, 2130969274, 2130969275,
            2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969288, 2130969293, 2130969294, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
            2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969313, 2130969314, 2130969317, 2130969322, 2130969475, 2130969476, 2130969477, 2130969521,
            2130969529, 2130969538, 2130969551, 2130969552, 2130969553, 2130969882, 2130969884, 2130969886, 2130969907};

    /**
     * 123 entries, positions 0 to 122. After 16843072 this array inserts 16843189 and 16843190.
     * Position 13 here is therefore 16843189, while position 13 in styleableIds2 is 16843551, and
     * from there on the two arrays are offset by at least two.
     */
    public static int[] styleableIds7 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000,
            16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552,
            16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702,
            16843770, 16843840, 2130968630, 2130968633, 2130968686, 2130968687, 2130968688, 2130968780, 2130968913,
            2130968917, 2130968918, 2130968986, 2130969002, 2130969100, 2130969101, 2130969102, 2130969103, 2130969104,
            2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969114,
            2130969115, 2130969116, 2130969117, 2130969118, 2130969151, 2130969259, 2130969260, 2130969261, 2130969262,
            2130969263, 2130969264, 2130969265, 2130969266, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271,
            2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969278, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290,
            2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310,
            2130969311, 2130969312, 2130969313, 2130969314, 2130969317, 2130969322, 2130969475, 2130969476, 2130969521,
            2130969529, 2130969538, 2130969553, 2130969673, 2130969884, 2130969886};

    /**
     * 11 entries, positions 0 to 10. Only the first value and the last value are out of the
     * consecutive run in between.
     */
    public static int[] styleableIds8 = {2130968642, 2130968964, 2130968965, 2130968966, 2130968967, 2130968968,
            2130968969, 2130968971, 2130968972, 2130968973, 2130969423};

    /**
     * Eleven consecutive values, 2130969140 through 2130969150, at positions 0 to 10.
     */
    public static int[] styleableIds9 = {2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969146, 2130969147, 2130969148, 2130969149, 2130969150};

    /**
     * 14 entries, positions 0 to 13.
     */
    public static int[] styleableIds10 = {2130968629, 2130968719, 2130968741, 2130968936, 2130968959, 2130969190,
            2130969191, 2130969192, 2130969193, 2130969503, 2130969581, 2130969582, 2130969583, 2130969910};

    /**
     * 19 entries, positions 0 to 18. The first eight values are the consecutive run 16843551
     * through 16843558, which styleableIds12 and styleableIds17 do not share in full.
     */
    public static int[] styleableIds11 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130968963, 2130969134, 2130969475, 2130969477, 2130969882,
            2130969884, 2130969886};

    /**
     * 21 entries, positions 0 to 20. This array skips 16843552 and 16843553, so from position 1 on
     * it diverges from styleableIds11. Its tail, 2130969912 through 2130969916, differs from the
     * tail of styleableIds17.
     */
    public static int[] styleableIds12 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968963, 2130969134, 2130969475, 2130969477, 2130969884, 2130969886,
            2130969912, 2130969913, 2130969914, 2130969915, 2130969916};

    /**
     * A zero-length array: any read at any position, including the default 0, throws
     * ArrayIndexOutOfBoundsException. The same holds for the next two arrays.
     */
    public static int[] styleableIds13 = new int[0];

    public static int[] styleableIds14 = new int[0];

    public static int[] styleableIds15 = new int[0];

    /**
     * 12 entries, positions 0 to 11.
     */
    public static int[] styleableIds16 = {2130968963, 2130969002, 2130969134, 2130969240, 2130969477, 2130969521,
            2130969524, 2130969525, 2130969526, 2130969527, 2130969648, 2130969884};

    /**
     * 21 entries, the same length as styleableIds12, and the first 16 values match it. The last
     * five values differ: this array ends 2130969911 through 2130969915, and styleableIds12 ends
     * 2130969912 through 2130969916. Position 16 therefore holds 2130969911 here and 2130969912
     * there, and an edit to one array does not carry over to the other.
     */
    public static int[] styleableIds17 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130968963, 2130969134, 2130969475, 2130969477, 2130969884, 2130969886, 2130969911,
            2130969912, 2130969913, 2130969914, 2130969915};

    /**
     * 13 entries, positions 0 to 12.
     */
    public static int[] styleableIds18 = {2130969134, 2130969477, 2130969478, 2130969479, 2130969495, 2130969497,
            2130969498, 2130969888, 2130969889, 2130969890, 2130969904, 2130969905, 2130969906};

    public static int[] styleableIds19 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843701, 16843702, 2130968686, 2130968687, 2130968688, 2130968780, 2130968917, 2130968918, 2130969151,
            2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969266, 2130969267,
            2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276,
            2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
            2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314,
            2130969317, 2130969322, 2130969404, 2130969409, 2130969424, 2130969428};

    /**
     * Six consecutive values, 2130969429 through 2130969434, at positions 0 to 5.
     */
    public static int[] styleableIds20 = {2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434};

    public static int[] styleableIds21 = {2130968630, 2130968633, 2130969002, 2130969474, 2130969476, 2130969521,
            2130969551, 2130969552, 2130969553, 2130969884};

    /**
     * Eight consecutive values, 2130969464 through 2130969471, at positions 0 to 7.
     */
    public static int[] styleableIds22 = {2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469,
            2130969470, 2130969471};

    /**
     * Two entries, so only positions 0 and 1 are valid.
     */
    public static int[] styleableIds23 = {2130969496, 2130969499};

    /**
     * 25 entries, positions 0 to 24. 2130969803 is absent, so the run 2130969799 through
     * 2130969807 is not consecutive. Position 21 is 2130969802 and position 22 is 2130969804.
     */
    public static int[] styleableIds24 = {16842901, 16842902, 16842903, 16842904, 16842927, 16843087, 16843108,
            16843692, 16844085, 2130968720, 2130968721, 2130969584, 2130969781, 2130969782, 2130969783, 2130969784,
            2130969785, 2130969799, 2130969800, 2130969801, 2130969802, 2130969804, 2130969805, 2130969806, 2130969807};

    public static int[] styleableIds25 = {2130968637, 2130968960, 2130969251, 2130969435, 2130969475, 2130969623};

    /**
     * Two entries, so only positions 0 and 1 are valid.
     */
    public static int[] styleableIds26 = {2130968978, 2130969252};

    /**
     * Three consecutive values at positions 0 to 2.
     */
    public static int[] styleableIds27 = {2130969740, 2130969741, 2130969742};

    /**
     * Two entries, so only positions 0 and 1 are valid.
     */
    public static int[] styleableIds28 = {2130968825, 2130969739};

    /**
     * 19 entries, positions 0 to 18.
     */
    public static int[] styleableIds29 = {2130968644, 2130968999, 2130969000, 2130969001, 2130969326, 2130969400,
            2130969408, 2130969480, 2130969488, 2130969501, 2130969580, 2130969658, 2130969659, 2130969660, 2130969661,
            2130969662, 2130969864, 2130969865, 2130969866};

    /**
     * Five entries, positions 0 to 4.
     */
    public static int[] styleableIds30 = {16842972, 16843551, 2130969293, 2130969475, 2130969907};

    /**
     * Two entries, so only positions 0 and 1 are valid.
     */
    public static int[] styleableIds31 = {16842960, 2130968919};

    /**
     * A single entry, so 0 is the only valid position. Any index of 1 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableIds32 = {2130968982};

    /**
     * 14 entries, positions 0 to 13. Several leading values repeat those at the start of
     * styleableIds24, but this array has 16843105 through 16843107 where that one has 16842904 and
     * 16842927, so positions differ from position 3 on.
     */
    public static int[] styleableIds33 = {16842901, 16842902, 16842903, 16843087, 16843105, 16843106, 16843107,
            16843108, 16843692, 2130968720, 2130968721, 2130969789, 2130969799, 2130969800};

    /**
     * 12 entries, positions 0 to 11. This array begins at 16843552, one past where styleableIds11
     * begins. Position 0 here is therefore position 1 there.
     */
    public static int[] styleableIds34 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558,
            16843559, 16843560, 16843770, 16843840, 2130969882};

    /**
     * 11 entries, positions 0 to 10.
     */
    public static int[] styleableIds35 = {16842960, 2130968652, 2130968915, 2130968916, 2130969018, 2130969252,
            2130969472, 2130969521, 2130969665, 2130969883, 2130969885};

    /**
     * Five entries, positions 0 to 4.
     */
    public static int[] styleableIds36 = {2130968919, 2130969567, 2130969568, 2130969569, 2130969570};

    /**
     * 15 entries, positions 0 to 14. Its first value is the smallest entry in the array, and the
     * ascending order still holds from there.
     */
    public static int[] styleableIds37 = {16842960, 2130968576, 2130968577, 2130968824, 2130969018, 2130969185,
            2130969186, 2130969472, 2130969477, 2130969500, 2130969521, 2130969603, 2130969883, 2130969893, 2130969903};

    /**
     * A single entry, so only position 0 is valid. The same value also appears inside
     * styleableIds3, at a different position.
     */
    public static int[] styleableIds38 = {2130968914};
}
