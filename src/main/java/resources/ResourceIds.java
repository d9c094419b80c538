/*
 * Supplies fixed numbers for other code to read. There are 416 named int constants, each between 0
 * and 71, and 142 int arrays. Each array entry lies either between 0x1010000 and 0x1010647 or
 * between 0x7f040000 and 0x7f040547. There are no methods, and every field is static final; the
 * only run-time work is the class initializer building each array once, after which all readers
 * share that one instance. Names do not pin values: many constants hold equal numbers and several
 * arrays repeat runs of one another, so code should go by value and position. Each array lists its
 * entries in strictly ascending order with no repeats inside it.
 */
package resources;

/**
 * Every member is static, so callers read values straight from the class, as in ResourceIds.ID_A1,
 * which yields 41. The final modifier on the class only stops subclassing and says nothing about
 * whether array contents can change.
 */
public final class ResourceIds {
	/**
	 * 0x11 is 17, and five constants hold it: ID_A0, ID_G7, ID_X, ID_d1 and ID_y8. Any two of them
	 * used as case labels in one switch form a duplicate label and fail to compile, and 17 cannot
	 * be mapped back to a single name.
	 */
	public static final int ID_A0 = 0x11;
	/**
	 * 0x29 is 41, the same as ID_W8. A static final int with a constant initializer is a
	 * compile-time constant, so each class that reads it keeps its own copy of 41 once compiled.
	 * After editing the value here, recompile those readers too, or they go on seeing 41.
	 */
	public static final int ID_A1 = 0x29;
	public static final int ID_A4 = 0x9;
	public static final int ID_A7 = 0xb;
	/**
	 * The names ending in 8 from ID_A8 to ID_Z8 climb by one per letter with no gaps: ID_A8 is 19,
	 * ID_B8 is 20, ID_C8 is 21, and so on up to ID_Z8 at 0x2c, which is 44.
	 */
	public static final int ID_A8 = 0x13;
	/**
	 * Zero is the smallest value any constant takes, and many names hold it, ID_B5, ID_C1, ID_C4,
	 * ID_C6 and ID_F2 among them. A zero found in a variable cannot tell which of them it came
	 * from.
	 */
	public static final int ID_A9 = 0x0;
	public static final int ID_B0 = 0x12;
	public static final int ID_B5 = 0x0;
	public static final int ID_B7 = 0xc;
	public static final int ID_B8 = 0x14;
	/**
	 * ID_B9 is 1, between ID_A9 at 0 and ID_C9 at 2, yet ID_a9 is 0x2d, 45. The digit in a name
	 * does not fix the range its value falls in.
	 */
	public static final int ID_B9 = 0x1;
	public static final int ID_C0 = 0x13;
	public static final int ID_C1 = 0x0;
	public static final int ID_C4 = 0x0;
	public static final int ID_C5 = 0x1;
	public static final int ID_C6 = 0x0;
	/**
	 * 0xd is 13. The names ending in 7 from ID_A7 (11) to ID_P7 (0x1a, 26) rise by one per letter.
	 * ID_R7 then restarts at 0, and ID_S7 to ID_Z7 climb again from 1 to 8.
	 */
	public static final int ID_C7 = 0xd;
	public static final int ID_C8 = 0x15;
	public static final int ID_C9 = 0x2;
	public static final int ID_D0 = 0x14;
	public static final int ID_D1 = 0x1;
	public static final int ID_D4 = 0x1;
	public static final int ID_D5 = 0x2;
	public static final int ID_D6 = 0x1;
	public static final int ID_D7 = 0xe;
	public static final int ID_D8 = 0x16;
	public static final int ID_E0 = 0x15;
	public static final int ID_E1 = 0x2;
	public static final int ID_E4 = 0x2;
	public static final int ID_E5 = 0x3;
	public static final int ID_E6 = 0x2;
	public static final int ID_E7 = 0xf;
	public static final int ID_E8 = 0x17;
	public static final int ID_F0 = 0x17;
	public static final int ID_F1 = 0x3;
	public static final int ID_F2 = 0x0;
	public static final int ID_F4 = 0x3;
	public static final int ID_F5 = 0x4;
	public static final int ID_F6 = 0x3;
	public static final int ID_F7 = 0x10;
	public static final int ID_F8 = 0x18;
	/**
	 * A run of single-letter names starts here: ID_G is 0, ID_H 1, ID_I 2, and so on one step per
	 * letter up to ID_Z at 0x13, 19.
	 */
	public static final int ID_G = 0x0;
	public static final int ID_G1 = 0x4;
	public static final int ID_G2 = 0x2;
	public static final int ID_G3 = 0x0;
	public static final int ID_G4 = 0x4;
	public static final int ID_G6 = 0x4;
	public static final int ID_G7 = 0x11;
	public static final int ID_G8 = 0x19;
	public static final int ID_H = 0x1;
	public static final int ID_H1 = 0x5;
	public static final int ID_H2 = 0x3;
	public static final int ID_H3 = 0x1;
	public static final int ID_H4 = 0x5;
	public static final int ID_H6 = 0x5;
	public static final int ID_H7 = 0x12;
	public static final int ID_H8 = 0x1a;
	public static final int ID_I = 0x2;
	public static final int ID_I1 = 0x6;
	public static final int ID_I2 = 0x4;
	public static final int ID_I3 = 0x2;
	public static final int ID_I4 = 0x6;
	public static final int ID_I6 = 0x6;
	public static final int ID_I7 = 0x13;
	public static final int ID_I8 = 0x1b;
	public static final int ID_J = 0x3;
	/**
	 * ID_J0 and ID_P0 both hold 3, while ID_A0 is 17, so names ending in 0 belong to more than one
	 * independent count.
	 */
	public static final int ID_J0 = 0x3;
	public static final int ID_J2 = 0x5;
	public static final int ID_J3 = 0x3;
	public static final int ID_J4 = 0x7;
	public static final int ID_J6 = 0x7;
	public static final int ID_J7 = 0x14;
	public static final int ID_J8 = 0x1c;
	public static final int ID_K = 0x4;
	public static final int ID_K2 = 0x6;
	public static final int ID_K4 = 0x8;
	public static final int ID_K6 = 0x8;
	public static final int ID_K7 = 0x15;
	public static final int ID_K8 = 0x1d;
	public static final int ID_L = 0x5;
	/**
	 * ID_L1 is 0, though ID_A1 is 41. The lowercase names ending in 1 climb by one from ID_a1 at
	 * 0xe (14) through ID_x1 at 0x25 (37).
	 */
	public static final int ID_L1 = 0x0;
	public static final int ID_L4 = 0x9;
	public static final int ID_L6 = 0x9;
	public static final int ID_L7 = 0x16;
	public static final int ID_L8 = 0x1e;
	public static final int ID_M = 0x6;
	/**
	 * From ID_M0 at 0 the uppercase names ending in 0 climb one per letter to ID_Z0 at 0xd, 13.
	 * ID_M0 therefore matches ID_A9 and the other zero constants, not ID_A0.
	 */
	public static final int ID_M0 = 0x0;
	public static final int ID_M1 = 0x1;
	public static final int ID_M2 = 0x0;
	public static final int ID_M3 = 0x0;
	public static final int ID_M7 = 0x17;
	public static final int ID_M8 = 0x1f;
	public static final int ID_N = 0x7;
	public static final int ID_N0 = 0x1;
	public static final int ID_N2 = 0x1;
	public static final int ID_N3 = 0x1;
	public static final int ID_N4 = 0x0;
	public static final int ID_N7 = 0x18;
	public static final int ID_N8 = 0x20;
	public static final int ID_O = 0x8;
	public static final int ID_O0 = 0x2;
	public static final int ID_O1 = 0x0;
	public static final int ID_O3 = 0x2;
	public static final int ID_O4 = 0x1;
	public static final int ID_O6 = 0x2;
	public static final int ID_O7 = 0x19;
	public static final int ID_O8 = 0x21;
	public static final int ID_P = 0x9;
	public static final int ID_P0 = 0x3;
	public static final int ID_P1 = 0x1;
	public static final int ID_P2 = 0x0;
	public static final int ID_P3 = 0x3;
	public static final int ID_P4 = 0x2;
	public static final int ID_P6 = 0x3;
	public static final int ID_P7 = 0x1a;
	public static final int ID_P8 = 0x22;
	public static final int ID_Q = 0xa;
	public static final int ID_Q0 = 0x4;
	public static final int ID_Q1 = 0x2;
	public static final int ID_Q2 = 0x1;
	public static final int ID_Q3 = 0x4;
	public static final int ID_Q4 = 0x3;
	/**
	 * ID_Q5 to ID_U5 run 0 to 4, then ID_W5 restarts at 0. ID_Q5 and ID_W5 are therefore equal,
	 * and so are ID_R5 and ID_X5 at 1.
	 */
	public static final int ID_Q5 = 0x0;
	public static final int ID_Q6 = 0x4;
	public static final int ID_Q8 = 0x23;
	public static final int ID_R = 0xb;
	public static final int ID_R0 = 0x5;
	public static final int ID_R2 = 0x2;
	public static final int ID_R3 = 0x5;
	public static final int ID_R4 = 0x4;
	public static final int ID_R5 = 0x1;
	public static final int ID_R6 = 0x5;
	public static final int ID_R7 = 0x0;
	public static final int ID_R8 = 0x24;
	public static final int ID_S = 0xc;
	public static final int ID_S0 = 0x6;
	public static final int ID_S1 = 0x0;
	public static final int ID_S2 = 0x3;
	public static final int ID_S4 = 0x5;
	public static final int ID_S5 = 0x2;
	public static final int ID_S6 = 0x6;
	public static final int ID_S7 = 0x1;
	public static final int ID_S8 = 0x25;
	public static final int ID_T = 0xd;
	public static final int ID_T0 = 0x7;
	public static final int ID_T1 = 0x1;
	public static final int ID_T2 = 0x4;
	public static final int ID_T3 = 0x0;
	public static final int ID_T4 = 0x6;
	public static final int ID_T5 = 0x3;
	public static final int ID_T7 = 0x2;
	public static final int ID_T8 = 0x26;
	public static final int ID_U = 0xe;
	public static final int ID_U0 = 0x8;
	public static final int ID_U1 = 0x2;
	public static final int ID_U2 = 0x5;
	public static final int ID_U3 = 0x1;
	public static final int ID_U4 = 0x7;
	public static final int ID_U5 = 0x4;
	public static final int ID_U7 = 0x3;
	public static final int ID_U8 = 0x27;
	public static final int ID_V = 0xf;
	public static final int ID_V0 = 0x9;
	public static final int ID_V1 = 0x3;
	public static final int ID_V2 = 0x6;
	public static final int ID_V3 = 0x2;
	public static final int ID_V4 = 0xb;
	public static final int ID_V7 = 0x4;
	public static final int ID_V8 = 0x28;
	public static final int ID_W = 0x10;
	public static final int ID_W0 = 0xa;
	public static final int ID_W1 = 0x4;
	public static final int ID_W2 = 0x7;
	public static final int ID_W3 = 0x3;
	public static final int ID_W4 = 0xc;
	public static final int ID_W5 = 0x0;
	public static final int ID_W6 = 0x0;
	public static final int ID_W7 = 0x5;
	/**
	 * 0x29 is 41, equal to ID_A1. Treating the two names as distinct keys in a map keyed by value
	 * would make one entry overwrite the other.
	 */
	public static final int ID_W8 = 0x29;
	public static final int ID_X = 0x11;
	public static final int ID_X0 = 0xb;
	public static final int ID_X1 = 0x5;
	public static final int ID_X2 = 0x8;
	public static final int ID_X3 = 0x4;
	public static final int ID_X5 = 0x1;
	public static final int ID_X6 = 0x1;
	public static final int ID_X7 = 0x6;
	public static final int ID_X8 = 0x2a;
	public static final int ID_Y = 0x12;
	public static final int ID_Y0 = 0xc;
	public static final int ID_Y1 = 0x6;
	public static final int ID_Y2 = 0x9;
	public static final int ID_Y3 = 0x5;
	public static final int ID_Y4 = 0x0;
	public static final int ID_Y5 = 0x2;
	public static final int ID_Y6 = 0x2;
	public static final int ID_Y7 = 0x7;
	public static final int ID_Y8 = 0x2b;
	public static final int ID_Z = 0x13;
	public static final int ID_Z0 = 0xd;
	public static final int ID_Z1 = 0x7;
	public static final int ID_Z2 = 0xa;
	public static final int ID_Z3 = 0x6;
	public static final int ID_Z4 = 0x1;
	public static final int ID_Z5 = 0x3;
	public static final int ID_Z6 = 0x3;
	public static final int ID_Z7 = 0x8;
	public static final int ID_Z8 = 0x2c;
	public static final int ID_a0 = 0x14;
	public static final int ID_a1 = 0xe;
	public static final int ID_a2 = 0x8;
	public static final int ID_a3 = 0xb;
	public static final int ID_a4 = 0x7;
	public static final int ID_a5 = 0x2;
	public static final int ID_a6 = 0x4;
	public static final int ID_a7 = 0x4;
	public static final int ID_a8 = 0x9;
	/**
	 * 0x2d is 45, one past ID_Z8 at 44. The lowercase names ending in 9 keep climbing from here,
	 * reaching 0x3b (59) at ID_o9.
	 */
	public static final int ID_a9 = 0x2d;
	public static final int ID_b0 = 0x15;
	public static final int ID_b1 = 0xf;
	public static final int ID_b2 = 0x9;
	public static final int ID_b3 = 0xc;
	public static final int ID_b4 = 0x8;
	public static final int ID_b5 = 0x3;
	public static final int ID_b6 = 0x5;
	public static final int ID_b7 = 0x5;
	public static final int ID_b8 = 0xa;
	public static final int ID_b9 = 0x2e;
	public static final int ID_c1 = 0x10;
	public static final int ID_c2 = 0xa;
	public static final int ID_c3 = 0xf;
	public static final int ID_c4 = 0x9;
	public static final int ID_c5 = 0x4;
	public static final int ID_c6 = 0x6;
	public static final int ID_c7 = 0x6;
	public static final int ID_c8 = 0xc;
	public static final int ID_c9 = 0x2f;
	public static final int ID_d1 = 0x11;
	public static final int ID_d2 = 0xb;
	public static final int ID_d3 = 0x10;
	public static final int ID_d4 = 0xa;
	public static final int ID_d5 = 0x6;
	public static final int ID_d6 = 0x7;
	public static final int ID_d7 = 0x7;
	public static final int ID_d8 = 0xe;
	public static final int ID_d9 = 0x30;
	public static final int ID_e1 = 0x12;
	public static final int ID_e2 = 0xc;
	public static final int ID_e4 = 0xb;
	public static final int ID_e5 = 0x7;
	public static final int ID_e6 = 0x8;
	public static final int ID_e7 = 0x8;
	public static final int ID_e9 = 0x31;
	/**
	 * ID_f0, ID_f3 and ID_f8 all hold 0, while ID_f9 holds 0x32, 50. Names sharing a leading
	 * letter do not share a range.
	 */
	public static final int ID_f0 = 0x0;
	public static final int ID_f1 = 0x13;
	public static final int ID_f2 = 0xd;
	public static final int ID_f3 = 0x0;
	public static final int ID_f4 = 0xc;
	public static final int ID_f5 = 0x8;
	public static final int ID_f6 = 0x9;
	public static final int ID_f7 = 0x9;
	public static final int ID_f8 = 0x0;
	public static final int ID_f9 = 0x32;
	public static final int ID_g0 = 0x1;
	public static final int ID_g1 = 0x14;
	public static final int ID_g2 = 0xe;
	public static final int ID_g4 = 0xd;
	public static final int ID_g5 = 0x9;
	public static final int ID_g6 = 0xa;
	public static final int ID_g9 = 0x33;
	public static final int ID_h0 = 0x2;
	public static final int ID_h1 = 0x15;
	public static final int ID_h2 = 0xf;
	public static final int ID_h3 = 0x0;
	public static final int ID_h4 = 0xe;
	public static final int ID_h5 = 0xa;
	public static final int ID_h6 = 0xb;
	public static final int ID_h8 = 0x0;
	public static final int ID_h9 = 0x34;
	public static final int ID_i1 = 0x16;
	public static final int ID_i2 = 0x10;
	public static final int ID_i3 = 0x1;
	public static final int ID_i4 = 0xf;
	public static final int ID_i6 = 0xc;
	public static final int ID_i8 = 0x1;
	public static final int ID_i9 = 0x35;
	public static final int ID_j0 = 0x0;
	public static final int ID_j1 = 0x17;
	public static final int ID_j2 = 0x11;
	public static final int ID_j4 = 0x10;
	public static final int ID_j6 = 0xd;
	public static final int ID_j8 = 0x2;
	public static final int ID_j9 = 0x36;
	public static final int ID_k0 = 0x1;
	public static final int ID_k1 = 0x18;
	public static final int ID_k2 = 0x12;
	public static final int ID_k4 = 0x13;
	public static final int ID_k8 = 0x3;
	public static final int ID_k9 = 0x37;
	/**
	 * ID_l to ID_t run 0 to 8, one step per letter, and ID_w restarts at 0. ID_l and ID_w
	 * therefore compare equal, as do ID_m and ID_x.
	 */
	public static final int ID_l = 0x0;
	public static final int ID_l0 = 0x2;
	public static final int ID_l1 = 0x19;
	public static final int ID_l2 = 0x13;
	public static final int ID_l4 = 0x14;
	public static final int ID_l5 = 0x0;
	public static final int ID_l8 = 0x4;
	public static final int ID_l9 = 0x38;
	public static final int ID_m = 0x1;
	public static final int ID_m0 = 0x3;
	public static final int ID_m1 = 0x1a;
	public static final int ID_m2 = 0x14;
	public static final int ID_m3 = 0x0;
	public static final int ID_m4 = 0x15;
	public static final int ID_m5 = 0x1;
	public static final int ID_m8 = 0x5;
	public static final int ID_m9 = 0x39;
	public static final int ID_n = 0x2;
	public static final int ID_n0 = 0x4;
	public static final int ID_n1 = 0x1b;
	public static final int ID_n2 = 0x15;
	public static final int ID_n3 = 0x1;
	public static final int ID_n8 = 0x6;
	public static final int ID_n9 = 0x3a;
	public static final int ID_o = 0x3;
	public static final int ID_o0 = 0x5;
	public static final int ID_o1 = 0x1c;
	public static final int ID_o2 = 0x16;
	public static final int ID_o3 = 0x2;
	public static final int ID_o4 = 0x0;
	public static final int ID_o5 = 0x0;
	public static final int ID_o8 = 0x7;
	public static final int ID_o9 = 0x3b;
	public static final int ID_p = 0x4;
	public static final int ID_p0 = 0x6;
	public static final int ID_p1 = 0x1d;
	public static final int ID_p2 = 0x17;
	public static final int ID_p4 = 0x1;
	public static final int ID_p5 = 0x1;
	public static final int ID_p7 = 0x0;
	public static final int ID_p8 = 0x8;
	public static final int ID_p9 = 0x3e;
	public static final int ID_q = 0x5;
	public static final int ID_q0 = 0x7;
	public static final int ID_q1 = 0x1e;
	public static final int ID_q4 = 0x2;
	public static final int ID_q7 = 0x1;
	public static final int ID_q8 = 0x9;
	public static final int ID_q9 = 0x3f;
	public static final int ID_r = 0x6;
	public static final int ID_r0 = 0x8;
	public static final int ID_r1 = 0x1f;
	public static final int ID_r2 = 0x0;
	public static final int ID_r4 = 0x3;
	public static final int ID_r7 = 0x2;
	public static final int ID_r8 = 0xa;
	public static final int ID_r9 = 0x40;
	public static final int ID_s = 0x7;
	public static final int ID_s0 = 0x9;
	public static final int ID_s1 = 0x20;
	public static final int ID_s2 = 0x1;
	public static final int ID_s5 = 0x0;
	public static final int ID_s6 = 0x0;
	public static final int ID_s7 = 0x3;
	public static final int ID_s8 = 0xb;
	public static final int ID_s9 = 0x41;
	public static final int ID_t = 0x8;
	public static final int ID_t0 = 0xa;
	public static final int ID_t1 = 0x21;
	public static final int ID_t4 = 0x1;
	public static final int ID_t5 = 0x1;
	public static final int ID_t7 = 0x4;
	public static final int ID_t8 = 0xc;
	public static final int ID_t9 = 0x42;
	public static final int ID_u0 = 0xb;
	public static final int ID_u1 = 0x22;
	public static final int ID_u4 = 0x2;
	public static final int ID_u5 = 0x2;
	public static final int ID_u7 = 0x5;
	public static final int ID_u8 = 0xd;
	public static final int ID_u9 = 0x43;
	public static final int ID_v0 = 0xc;
	public static final int ID_v1 = 0x23;
	public static final int ID_v4 = 0x3;
	public static final int ID_v7 = 0x6;
	public static final int ID_v8 = 0xe;
	public static final int ID_v9 = 0x44;
	public static final int ID_w = 0x0;
	public static final int ID_w0 = 0xd;
	public static final int ID_w1 = 0x24;
	public static final int ID_w4 = 0x4;
	public static final int ID_w5 = 0x0;
	public static final int ID_w7 = 0x7;
	public static final int ID_w8 = 0xf;
	public static final int ID_w9 = 0x45;
	public static final int ID_x = 0x1;
	public static final int ID_x0 = 0xe;
	public static final int ID_x1 = 0x25;
	public static final int ID_x4 = 0x6;
	public static final int ID_x5 = 0x1;
	public static final int ID_x7 = 0x8;
	public static final int ID_x8 = 0x10;
	public static final int ID_x9 = 0x46;
	public static final int ID_y = 0x2;
	public static final int ID_y0 = 0xf;
	public static final int ID_y1 = 0x27;
	public static final int ID_y4 = 0x7;
	public static final int ID_y5 = 0x2;
	public static final int ID_y6 = 0x0;
	public static final int ID_y7 = 0x9;
	public static final int ID_y8 = 0x11;
	/**
	 * 0x47 is 71, the largest of all the int constants, so every ID_ value lies in 0 to 71 and
	 * fits in a signed byte without change. Used as an array position, 71 is in range for ARRAY_E
	 * (129 entries) but would throw ArrayIndexOutOfBoundsException on ARRAY_a (29 entries).
	 */
	public static final int ID_y9 = 0x47;
	public static final int ID_z0 = 0x10;
	public static final int ID_z1 = 0x28;
	public static final int ID_z4 = 0x8;
	public static final int ID_z7 = 0xa;
	/**
	 * Last of the int constants. The arrays that follow are not compile-time constants: they are
	 * built when the class is first initialized, and readers share them rather than copying their
	 * values.
	 */
	public static final int ID_z8 = 0x12;
	/**
	 * 29 entries, from 0x7f040058 up to 0x7f0404e7. Only the reference is final; the elements stay
	 * writable. A store such as ARRAY_a[0] = 5 made anywhere would be seen by every later reader
	 * of this one shared array.
	 */
	public static final int[] ARRAY_a = new int[] { 0x7f040058, 0x7f040060, 0x7f040061, 0x7f040144, 0x7f040145, 0x7f040146, 0x7f040147, 0x7f040148, 0x7f040149, 0x7f040171, 0x7f04018c, 0x7f04018d, 0x7f0401ae, 0x7f04023a, 0x7f040242, 0x7f04024a, 0x7f04024b, 0x7f04024f, 0x7f04025d, 0x7f040275, 0x7f0402f1, 0x7f04036c, 0x7f0403a6, 0x7f0403bd, 0x7f0403be, 0x7f040456, 0x7f04045a, 0x7f0404d9, 0x7f0404e7 };
	/**
	 * A single entry, so ARRAY_b[0] is 0x10100b3 and ARRAY_b[1] throws
	 * ArrayIndexOutOfBoundsException. The same value is the first entry of ARRAY_A2, ARRAY_C3 and
	 * ARRAY_l6.
	 */
	public static final int[] ARRAY_b = new int[] { 0x10100b3 };
	/**
	 * Its one value, 0x101013f, is also the first entry of ARRAY_I0, where 0x1010140 follows it.
	 */
	public static final int[] ARRAY_c = new int[] { 0x101013f };
	/**
	 * Zero length, so a for-each loop over it runs no times and reading any position throws.
	 * ARRAY_z is also empty but a separate object: ARRAY_d == ARRAY_z is false while
	 * Arrays.equals(ARRAY_d, ARRAY_z) is true.
	 */
	public static final int[] ARRAY_d = new int[] {  };
	/**
	 * The first two entries and the last match ARRAY_a, but positions do not line up between the
	 * two. 0x7f04023a sits at position 3 here and at position 13 in ARRAY_a, because 0x7f0400f0
	 * appears only here.
	 */
	public static final int[] ARRAY_e = new int[] { 0x7f040058, 0x7f040060, 0x7f0400f0, 0x7f04023a, 0x7f04045a, 0x7f0404e7 };
	public static final int[] ARRAY_f = new int[] { 0x7f0401d0, 0x7f040263 };
	/**
	 * Because entries ascend, any value from the lower band comes before every value from the
	 * upper band. Here 0x10100f2 takes position 0, ahead of seven upper-band entries.
	 */
	public static final int[] ARRAY_g = new int[] { 0x10100f2, 0x7f0400a2, 0x7f0400a5, 0x7f0402e4, 0x7f0402e5, 0x7f040368, 0x7f040413, 0x7f040425 };
	/**
	 * Same six values in the same order as ARRAY_i7, but a different object. Writing into one
	 * leaves the other unchanged, and == between them is false.
	 */
	public static final int[] ARRAY_h = new int[] { 0x101011c, 0x1010194, 0x1010195, 0x1010196, 0x101030c, 0x101030d };
	public static final int[] ARRAY_i = new int[] { 0x10100d0, 0x1010199 };
	public static final int[] ARRAY_j = new int[] { 0x1010199, 0x1010449, 0x101044a, 0x101044b };
	/**
	 * Three lower-band entries come first, so 0x7f0401ae, the first upper-band value, sits at
	 * position 3.
	 */
	public static final int[] ARRAY_k = new int[] { 0x10100d4, 0x101048f, 0x1010540, 0x7f0401ae, 0x7f0401d1, 0x7f0402d9, 0x7f0402da, 0x7f0402db, 0x7f04044c };
	/**
	 * Strictly ascending order is what java.util.Arrays.binarySearch needs to give correct
	 * results. For example, searching this array for 0x7f040448 returns 2, and searching for
	 * 0x7f040445 returns -3, since its insertion point is 2. An entry added out of order would
	 * make such searches miss.
	 */
	public static final int[] ARRAY_u = new int[] { 0x7f040443, 0x7f040444, 0x7f040448, 0x7f040449 };
	public static final int[] ARRAY_v = new int[] { 0x7f0402d6, 0x7f0402d7, 0x7f0402d8 };
	/**
	 * Like ARRAY_d, zero length. Arrays.binarySearch on it returns -1 for any key, since the
	 * insertion point is 0 and the result is -(0) - 1.
	 */
	public static final int[] ARRAY_z = new int[] {  };
	public static final int[] ARRAY_A = new int[] { 0x1010119, 0x7f040437, 0x7f0404d6, 0x7f0404d7 };
	public static final int[] ARRAY_B = new int[] { 0x1010142, 0x7f0404cf, 0x7f0404d0, 0x7f0404d1 };
	/**
	 * All seven entries lie in the lower band, from 0x1010034 to 0x1010393, so none of the 0x7f04
	 * values appears here.
	 */
	public static final int[] ARRAY_C = new int[] { 0x1010034, 0x101016d, 0x101016e, 0x101016f, 0x1010170, 0x1010392, 0x1010393 };
	/**
	 * 22 entries. It shares 0x7f04021d, 0x7f040226, 0x7f04048c and 0x7f0404bd with ARRAY_Q7; in
	 * both arrays those four come last, in that order.
	 */
	public static final int[] ARRAY_D = new int[] { 0x1010034, 0x7f040051, 0x7f040052, 0x7f040053, 0x7f040054, 0x7f040055, 0x7f040199, 0x7f04019a, 0x7f04019b, 0x7f04019c, 0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401b2, 0x7f0401f7, 0x7f04021d, 0x7f040226, 0x7f040291, 0x7f0402dd, 0x7f04048c, 0x7f0404bd };
	/**
	 * 129 entries, more than any array that follows. The smallest upper-band value, 0x7f040000,
	 * sits at position 2 after the two lower-band entries. A binary search over 129 sorted entries
	 * needs at most 8 probes.
	 */
	public static final int[] ARRAY_E = new int[] { 0x1010057, 0x10100ae, 0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005, 0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000e, 0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016, 0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e, 0x7f04001f, 0x7f040020, 0x7f040025, 0x7f04002e, 0x7f04002f, 0x7f040030, 0x7f040031, 0x7f04004d, 0x7f040086, 0x7f04009a, 0x7f04009b, 0x7f04009c, 0x7f04009d, 0x7f04009e, 0x7f0400a7, 0x7f0400a8, 0x7f0400c0, 0x7f0400cb, 0x7f0400fd, 0x7f0400fe, 0x7f0400ff, 0x7f040101, 0x7f040102, 0x7f040103, 0x7f040104, 0x7f04011d, 0x7f04011f, 0x7f040135, 0x7f040153, 0x7f040183, 0x7f040188, 0x7f040189, 0x7f04018f, 0x7f040194, 0x7f0401a5, 0x7f0401a6, 0x7f0401aa, 0x7f0401ab, 0x7f0401ad, 0x7f04024a, 0x7f04025b, 0x7f0402e0, 0x7f0402e1, 0x7f0402e2, 0x7f0402e3, 0x7f0402e6, 0x7f0402e7, 0x7f0402e8, 0x7f0402e9, 0x7f0402ea, 0x7f0402eb, 0x7f0402ec, 0x7f0402ed, 0x7f0402ee, 0x7f040389, 0x7f04038a, 0x7f04038b, 0x7f0403a5, 0x7f0403a7, 0x7f0403c2, 0x7f0403c4, 0x7f0403c5, 0x7f0403c6, 0x7f0403f2, 0x7f0403f7, 0x7f0403f9, 0x7f0403fa, 0x7f040430, 0x7f040431, 0x7f040467, 0x7f0404a3, 0x7f0404a5, 0x7f0404a6, 0x7f0404a7, 0x7f0404a9, 0x7f0404aa, 0x7f0404ab, 0x7f0404ac, 0x7f0404b2, 0x7f0404b3, 0x7f0404ea, 0x7f0404eb, 0x7f0404ed, 0x7f0404ee, 0x7f040531, 0x7f04053b, 0x7f04053c, 0x7f04053d, 0x7f04053e, 0x7f04053f, 0x7f040540, 0x7f040541, 0x7f040542, 0x7f040543, 0x7f040544 };
	/**
	 * 22 entries, all in the upper band. Nine consecutive values, 0x7f04006a to 0x7f040072, fill
	 * positions 6 to 14.
	 */
	public static final int[] ARRAY_F = new int[] { 0x7f040059, 0x7f040064, 0x7f040065, 0x7f040066, 0x7f040067, 0x7f040068, 0x7f04006a, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f04006e, 0x7f04006f, 0x7f040070, 0x7f040071, 0x7f040072, 0x7f04024c, 0x7f04024d, 0x7f04032c, 0x7f040373, 0x7f040375, 0x7f04052e, 0x7f04052f };
	public static final int[] ARRAY_c0 = new int[] { 0x1010139, 0x7f04023f, 0x7f04025e, 0x7f040338, 0x7f04040b, 0x7f04040d, 0x7f0404f7, 0x7f0404fa, 0x7f0404ff };
	public static final int[] ARRAY_d0 = new int[] { 0x7f04002c, 0x7f040062, 0x7f0401ae, 0x7f0401e3, 0x7f0401e4, 0x7f0401e5, 0x7f0401e6, 0x7f0401e7, 0x7f0401e8, 0x7f0401e9, 0x7f040243, 0x7f040334, 0x7f04036b, 0x7f040382, 0x7f040384, 0x7f040385, 0x7f0403cc };
	public static final int[] ARRAY_e0 = new int[] { 0x1010140, 0x7f04013b, 0x7f04026f };
	/**
	 * The first five entries match the first five of ARRAY_N6, from 0x101011f to 0x7f04007b. The
	 * two arrays differ from position 5 onward.
	 */
	public static final int[] ARRAY_i0 = new int[] { 0x101011f, 0x1010120, 0x1010440, 0x7f040062, 0x7f04007b, 0x7f04007c, 0x7f04007d, 0x7f04007e, 0x7f04007f, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f040084, 0x7f040235, 0x7f0402f8, 0x7f0402f9, 0x7f0402fa, 0x7f040382, 0x7f040384, 0x7f040385, 0x7f040388, 0x7f0403fd, 0x7f040405, 0x7f04040a };
	public static final int[] ARRAY_G0 = new int[] { 0x7f040035 };
	public static final int[] ARRAY_H0 = new int[] { 0x7f0403c1, 0x7f040408 };
	/**
	 * 13 entries. 0x7f04014c and 0x7f04014f are absent here but present in ARRAY_M6, so the two
	 * arrays hold the same 0x7f04014a-based values at different positions.
	 */
	public static final int[] ARRAY_I0 = new int[] { 0x101013f, 0x1010140, 0x7f0400b2, 0x7f0400b3, 0x7f0400b4, 0x7f0400b6, 0x7f0400b7, 0x7f0400b8, 0x7f04014a, 0x7f04014b, 0x7f04014d, 0x7f04014e, 0x7f040150 };
	public static final int[] ARRAY_K0 = new int[] { 0x1010108, 0x7f0400bd, 0x7f0400be, 0x7f0400bf };
	/**
	 * 42 entries: seven from the lower band, then thirty-five from the upper band ending at
	 * 0x7f0404be.
	 */
	public static final int[] ARRAY_L0 = new int[] { 0x1010034, 0x1010095, 0x1010098, 0x10100ab, 0x101011f, 0x101014f, 0x10101e5, 0x7f0400c3, 0x7f0400c4, 0x7f0400c8, 0x7f0400c9, 0x7f0400cc, 0x7f0400cd, 0x7f0400ce, 0x7f0400d0, 0x7f0400d1, 0x7f0400d2, 0x7f0400d3, 0x7f0400d4, 0x7f0400d5, 0x7f0400d6, 0x7f0400db, 0x7f0400dc, 0x7f0400dd, 0x7f0400df, 0x7f0400e9, 0x7f0400ea, 0x7f0400eb, 0x7f0400ec, 0x7f0400ed, 0x7f0400ee, 0x7f0400ef, 0x7f0401c2, 0x7f040240, 0x7f040250, 0x7f040255, 0x7f0403d3, 0x7f0403fd, 0x7f040405, 0x7f04040f, 0x7f0404b4, 0x7f0404be };
	/**
	 * Shares 0x7f0403fb and 0x7f040428 with ARRAY_n4; they sit at positions 4 and 6 here and at 2
	 * and 3 there.
	 */
	public static final int[] ARRAY_B1 = new int[] { 0x7f0400c2, 0x7f0400d7, 0x7f0400d8, 0x7f0400d9, 0x7f0403fb, 0x7f040426, 0x7f040428 };
	public static final int[] ARRAY_J1 = new int[] { 0x7f04025f, 0x7f040261, 0x7f040262 };
	public static final int[] ARRAY_K1 = new int[] { 0x7f0400e5, 0x7f0400e8 };
	public static final int[] ARRAY_N1 = new int[] { 0x7f0400e6, 0x7f040318, 0x7f0403fc };
	public static final int[] ARRAY_R1 = new int[] { 0x7f0400f4, 0x7f0400f5, 0x7f0400f6, 0x7f040151, 0x7f0401d3, 0x7f0401d4, 0x7f0401d5, 0x7f0401d6, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da, 0x7f0401e2, 0x7f040228, 0x7f04032f, 0x7f0403e7, 0x7f0403e9, 0x7f04044d, 0x7f0404d9, 0x7f0404db, 0x7f0404dc, 0x7f0404e3, 0x7f0404e6, 0x7f0404e9 };
	public static final int[] ARRAY_q2 = new int[] { 0x7f04029e, 0x7f04029f };
	/**
	 * Holds 0x1010647, the largest lower-band value in the class. It also shares 0x10101a5 with
	 * ARRAY_s3 and ARRAY_P5.
	 */
	public static final int[] ARRAY_t2 = new int[] { 0x10101a5, 0x101031f, 0x1010647, 0x7f040036, 0x7f04028d };
	public static final int[] ARRAY_u2 = new int[] { 0x1010107, 0x7f04009f, 0x7f0400a9, 0x7f0400aa };
	/**
	 * Nearly the same contents as ARRAY_y2, but that array adds 0x10101b5, 0x10101b6 and
	 * 0x7f040182 and lacks 0x7f040532. Shared values shift: 0x101031f is at position 13 here and
	 * at 15 there, so a position valid in one does not carry over.
	 */
	public static final int[] ARRAY_v2 = new int[] { 0x10100c4, 0x10100d0, 0x10100dc, 0x10100f4, 0x10100f5, 0x10100f7, 0x10100f8, 0x10100f9, 0x10100fa, 0x101011f, 0x1010120, 0x101013f, 0x1010140, 0x101031f, 0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103b5, 0x10103b6, 0x10103fa, 0x1010440, 0x7f040044, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f0400bb, 0x7f04013f, 0x7f040140, 0x7f040198, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210, 0x7f040211, 0x7f040212, 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f040362, 0x7f040363, 0x7f040391, 0x7f040399, 0x7f040503, 0x7f040505, 0x7f040532 };
	/**
	 * Shares the long run 0x7f0402a0 to 0x7f0402d2 with ARRAY_v2 and ARRAY_y2. Like them it skips
	 * 0x7f0402ca, which appears in ARRAY_A2 instead.
	 */
	public static final int[] ARRAY_w2 = new int[] { 0x10100c4, 0x10100d5, 0x10100d6, 0x10100d7, 0x10100d8, 0x10100d9, 0x10100dc, 0x101011f, 0x1010120, 0x101013f, 0x1010140, 0x10103b3, 0x10103b4, 0x1010440, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f0400bb, 0x7f04013c, 0x7f04013f, 0x7f040140, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210, 0x7f040211, 0x7f040212, 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f040298, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f0402d5 };
	public static final int[] ARRAY_x2 = new int[] { 0x7f040142, 0x7f0403a0 };
	public static final int[] ARRAY_y2 = new int[] { 0x10100c4, 0x10100d0, 0x10100dc, 0x10100f4, 0x10100f5, 0x10100f7, 0x10100f8, 0x10100f9, 0x10100fa, 0x101011f, 0x1010120, 0x101013f, 0x1010140, 0x10101b5, 0x10101b6, 0x101031f, 0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103b5, 0x10103b6, 0x10103fa, 0x1010440, 0x7f040044, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f0400bb, 0x7f04013f, 0x7f040140, 0x7f040182, 0x7f040198, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210, 0x7f040211, 0x7f040212, 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040217, 0x7f040218, 0x7f040219, 0x7f04021a, 0x7f04021b, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402bf, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f040362, 0x7f040363, 0x7f040391, 0x7f040399, 0x7f040503, 0x7f040505 };
	public static final int[] ARRAY_z2 = new int[] { 0x7f04028c, 0x7f04044b };
	/**
	 * Holds 0x7f0402ca, the value left out of the long runs in ARRAY_v2, ARRAY_w2 and ARRAY_y2.
	 */
	public static final int[] ARRAY_A2 = new int[] { 0x10100b3, 0x7f04029b, 0x7f04029c, 0x7f04029d, 0x7f0402ca, 0x7f0402d3, 0x7f0402d4 };
	public static final int[] ARRAY_B2 = new int[] { 0x7f04004c, 0x7f04016b, 0x7f04016c, 0x7f04016d, 0x7f04016e, 0x7f04016f, 0x7f040170, 0x7f040172, 0x7f040173 };
	public static final int[] ARRAY_C2 = new int[] { 0x7f04004a, 0x7f04004b, 0x7f040073, 0x7f0400fc, 0x7f04019d, 0x7f040234, 0x7f04042f, 0x7f0404c0 };
	/**
	 * Its one entry, 0x7f0401ae, recurs in many arrays, among them ARRAY_a, ARRAY_k, ARRAY_d0,
	 * ARRAY_E2 and ARRAY_l6. Arrays.binarySearch(ARRAY_a, 0x7f0401ae) returns 12.
	 */
	public static final int[] ARRAY_D2 = new int[] { 0x7f0401ae };
	public static final int[] ARRAY_E2 = new int[] { 0x7f0400f3, 0x7f0401ae, 0x7f0401db, 0x7f0401dc, 0x7f040240, 0x7f04040f, 0x7f04041d };
	public static final int[] ARRAY_L2 = new int[] { 0x7f040079, 0x7f04007a };
	public static final int[] ARRAY_O2 = new int[] { 0x101000e, 0x7f040062, 0x7f040063, 0x7f040085, 0x7f0401ae, 0x7f0401c2, 0x7f0401ea, 0x7f0401eb, 0x7f040240, 0x7f04024e, 0x7f04032e, 0x7f0403b8, 0x7f0403d3, 0x7f0403fd, 0x7f040405, 0x7f04040f, 0x7f040525 };
	/**
	 * Its one entry, 0x7f040079, is also position 0 of ARRAY_L2.
	 */
	public static final int[] ARRAY_e3 = new int[] { 0x7f040079 };
	public static final int[] ARRAY_g3 = new int[] { 0x7f040280, 0x7f0402de };
	/**
	 * Seven consecutive values, so the position of a value is that value minus 0x7f04021e. For
	 * example, 0x7f040221 sits at 3.
	 */
	public static final int[] ARRAY_j3 = new int[] { 0x7f04021e, 0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224 };
	public static final int[] ARRAY_k3 = new int[] { 0x1010532, 0x1010533, 0x101053f, 0x101056f, 0x1010570, 0x7f04021c, 0x7f040225, 0x7f040226, 0x7f040227, 0x7f04050a };
	public static final int[] ARRAY_l3 = new int[] { 0x1010109, 0x1010200, 0x7f04022a };
	/**
	 * ARRAY_q3 holds the same values without 0x10100d0. 0x10100d1 is therefore at position 2 here
	 * but at position 1 there.
	 */
	public static final int[] ARRAY_p3 = new int[] { 0x1010003, 0x10100d0, 0x10100d1 };
	public static final int[] ARRAY_q3 = new int[] { 0x1010003, 0x10100d1 };
	/**
	 * 12 entries, all in the lower band, running from 0x101019d to 0x1010513.
	 */
	public static final int[] ARRAY_r3 = new int[] { 0x101019d, 0x101019e, 0x10101a1, 0x10101a2, 0x10101a3, 0x10101a4, 0x1010201, 0x101020b, 0x1010510, 0x1010511, 0x1010512, 0x1010513 };
	public static final int[] ARRAY_s3 = new int[] { 0x10101a5, 0x1010514 };
	public static final int[] ARRAY_t3 = new int[] { 0x7f040038, 0x7f040098, 0x7f040152, 0x7f040168, 0x7f04037f, 0x7f0403d5, 0x7f0403db, 0x7f0403e5, 0x7f040534 };
	public static final int[] ARRAY_u3 = new int[] { 0x7f0402f8, 0x7f0402f9, 0x7f0402fa, 0x7f040382, 0x7f040384, 0x7f040385, 0x7f040388 };
	/**
	 * Entries 1 to 11, from 0x1010320 through 0x1010440, are exactly the contents of ARRAY_F9, so
	 * an F9 position plus one gives the same value here.
	 */
	public static final int[] ARRAY_v3 = new int[] { 0x101031f, 0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103fa, 0x1010440, 0x7f04016a, 0x7f040231, 0x7f040362, 0x7f040364, 0x7f040503, 0x7f040505 };
	/**
	 * Its first 16 entries match ARRAY_y3; only the last four differ. 0x7f040536 sits at position
	 * 16 here and at 17 in ARRAY_y3, because that array has 0x7f040535 first.
	 */
	public static final int[] ARRAY_w3 = new int[] { 0x101031f, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103fa, 0x1010440, 0x7f04016a, 0x7f040231, 0x7f040362, 0x7f040364, 0x7f040503, 0x7f040505, 0x7f040536, 0x7f040537, 0x7f040538, 0x7f040539 };
	public static final int[] ARRAY_x3 = new int[] { 0x7f04016a, 0x7f040198, 0x7f040231, 0x7f04028a, 0x7f040364, 0x7f040391, 0x7f040393, 0x7f040394, 0x7f040395, 0x7f040396, 0x7f040429, 0x7f040503 };
	public static final int[] ARRAY_y3 = new int[] { 0x101031f, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103fa, 0x1010440, 0x7f04016a, 0x7f040231, 0x7f040362, 0x7f040364, 0x7f040503, 0x7f040505, 0x7f040535, 0x7f040536, 0x7f040537, 0x7f040538 };
	public static final int[] ARRAY_z3 = new int[] { 0x7f040231, 0x7f040364, 0x7f040365, 0x7f040366, 0x7f040376, 0x7f040378, 0x7f040379, 0x7f040507, 0x7f040508, 0x7f040509 };
	/**
	 * Its run from 0x7f0402a0 skips 0x7f0402bf as well as 0x7f0402ca. 0x7f0402bf is present in
	 * ARRAY_q6 and ARRAY_v2.
	 */
	public static final int[] ARRAY_A3 = new int[] { 0x10100c4, 0x10100f4, 0x10100f5, 0x10100f7, 0x10100f8, 0x10100f9, 0x10100fa, 0x10103b5, 0x10103b6, 0x7f040076, 0x7f040077, 0x7f040078, 0x7f0400bb, 0x7f04013f, 0x7f040140, 0x7f0402a0, 0x7f0402a1, 0x7f0402a2, 0x7f0402a3, 0x7f0402a4, 0x7f0402a5, 0x7f0402a6, 0x7f0402a7, 0x7f0402a8, 0x7f0402a9, 0x7f0402aa, 0x7f0402ab, 0x7f0402ac, 0x7f0402ad, 0x7f0402ae, 0x7f0402af, 0x7f0402b0, 0x7f0402b1, 0x7f0402b2, 0x7f0402b3, 0x7f0402b4, 0x7f0402b5, 0x7f0402b6, 0x7f0402b7, 0x7f0402b8, 0x7f0402b9, 0x7f0402ba, 0x7f0402bb, 0x7f0402bc, 0x7f0402bd, 0x7f0402be, 0x7f0402c0, 0x7f0402c1, 0x7f0402c2, 0x7f0402c3, 0x7f0402c4, 0x7f0402c5, 0x7f0402c6, 0x7f0402c7, 0x7f0402c8, 0x7f0402c9, 0x7f0402cb, 0x7f0402cc, 0x7f0402cd, 0x7f0402ce, 0x7f0402cf, 0x7f0402d0, 0x7f0402d1, 0x7f0402d2, 0x7f04032d, 0x7f040331, 0x7f040337, 0x7f04033b };
	public static final int[] ARRAY_B3 = new int[] { 0x10100af, 0x10100c4, 0x1010126, 0x1010127, 0x1010128, 0x7f04018d, 0x7f040192, 0x7f040332, 0x7f04040e };
	public static final int[] ARRAY_C3 = new int[] { 0x10100b3, 0x10100f4, 0x10100f5, 0x1010181 };
	public static final int[] ARRAY_D3 = new int[] { 0x7f04025c, 0x7f040260 };
	public static final int[] ARRAY_E3 = new int[] { 0x10102ac, 0x10102ad };
	/**
	 * Four consecutive values, so 0x7f04005b plus the position gives the entry. For example,
	 * position 2 holds 0x7f04005d.
	 */
	public static final int[] ARRAY_F3 = new int[] { 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f04005e };
	public static final int[] ARRAY_K3 = new int[] { 0x7f0402fc, 0x7f0402fd, 0x7f0402fe, 0x7f0402ff, 0x7f040300, 0x7f040301 };
	public static final int[] ARRAY_L3 = new int[] { 0x1010220, 0x101048c, 0x7f040421, 0x7f040422, 0x7f040423, 0x7f040424 };
	public static final int[] ARRAY_S3 = new int[] { 0x10100d4, 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x10101e5, 0x7f040062, 0x7f040063, 0x7f04015c, 0x7f0401ae, 0x7f04024f, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040256, 0x7f040257, 0x7f0403d3, 0x7f0403fd, 0x7f040405, 0x7f04044e, 0x7f04044f, 0x7f0404e8 };
	public static final int[] ARRAY_n4 = new int[] { 0x101000e, 0x7f0400c1, 0x7f0403fb, 0x7f040428 };
	public static final int[] ARRAY_s4 = new int[] { 0x101020d, 0x7f040174, 0x7f040175, 0x7f040176, 0x7f040177, 0x7f040372, 0x7f0403c3, 0x7f040545, 0x7f040546, 0x7f040547 };
	public static final int[] ARRAY_B4 = new int[] { 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x7f04026d, 0x7f040279, 0x7f04027a, 0x7f040281, 0x7f040282, 0x7f040286 };
	public static final int[] ARRAY_M4 = new int[] { 0x10101e5, 0x7f0400b5, 0x7f0400c3, 0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 0x7f0403d3, 0x7f0403fd, 0x7f040405, 0x7f040445, 0x7f04044e, 0x7f04044f };
	public static final int[] ARRAY_X4 = new int[] { 0x1010107, 0x7f04009f, 0x7f0400a1, 0x7f0400a3, 0x7f0400a4, 0x7f0400a9, 0x7f0400ba, 0x7f0400ca, 0x7f0401c5, 0x7f0401cc, 0x7f040527 };
	public static final int[] ARRAY_i5 = new int[] { 0x7f040446, 0x7f040447 };
	public static final int[] ARRAY_j5 = new int[] { 0x7f04018e, 0x7f040190, 0x7f040191, 0x7f040193, 0x7f040292 };
	public static final int[] ARRAY_k5 = new int[] { 0x7f0400a9, 0x7f040527 };
	/**
	 * This exact pair, 0x7f0403fd followed by 0x7f040405, also sits back to back inside ARRAY_i0,
	 * ARRAY_L0, ARRAY_O2, ARRAY_S3, ARRAY_l6, ARRAY_g8 and others.
	 */
	public static final int[] ARRAY_n5 = new int[] { 0x7f0403fd, 0x7f040405 };
	public static final int[] ARRAY_q5 = new int[] { 0x7f0404c3, 0x7f0404c4, 0x7f0404c5, 0x7f0404fb, 0x7f0404fc, 0x7f0404fd };
	/**
	 * Differs from ARRAY_v5 only at position 0, 0x10104b6 here against 0x1010034 there. Positions
	 * 1 and 2 hold the same values in both.
	 */
	public static final int[] ARRAY_r5 = new int[] { 0x10104b6, 0x101057f, 0x7f0402dd };
	public static final int[] ARRAY_v5 = new int[] { 0x1010034, 0x101057f, 0x7f0402dd };
	public static final int[] ARRAY_z5 = new int[] { 0x7f0400e7, 0x7f04028b };
	public static final int[] ARRAY_A5 = new int[] { 0x7f0402f2, 0x7f0402f4, 0x7f04036b, 0x7f040457, 0x7f0404da };
	public static final int[] ARRAY_G5 = new int[] { 0x101000e, 0x10100d0, 0x1010194, 0x10101de, 0x10101df, 0x10101e0 };
	public static final int[] ARRAY_H5 = new int[] { 0x1010002, 0x101000e, 0x10100d0, 0x1010106, 0x1010194, 0x10101de, 0x10101df, 0x10101e1, 0x10101e2, 0x10101e3, 0x10101e4, 0x10101e5, 0x101026f, 0x7f04000d, 0x7f040021, 0x7f040023, 0x7f040037, 0x7f040143, 0x7f040256, 0x7f040257, 0x7f040374, 0x7f04040c, 0x7f0404f0 };
	public static final int[] ARRAY_I5 = new int[] { 0x10100ae, 0x101012c, 0x101012d, 0x101012e, 0x101012f, 0x1010130, 0x1010131, 0x7f0403b6, 0x7f040450 };
	/**
	 * Six consecutive values from 0x7f04033c, so position 5 holds 0x7f040341.
	 */
	public static final int[] ARRAY_J5 = new int[] { 0x7f04033c, 0x7f04033d, 0x7f04033e, 0x7f04033f, 0x7f040340, 0x7f040341 };
	public static final int[] ARRAY_K5 = new int[] { 0x7f040044, 0x7f040198, 0x7f040361, 0x7f040363, 0x7f040391, 0x7f040503 };
	public static final int[] ARRAY_L5 = new int[] { 0x7f040377, 0x7f04037a };
	public static final int[] ARRAY_M5 = new int[] { 0x7f040048, 0x7f040169, 0x7f040298, 0x7f040342, 0x7f040362, 0x7f040410 };
	public static final int[] ARRAY_N5 = new int[] { 0x7f040178, 0x7f040299 };
	public static final int[] ARRAY_O5 = new int[] { 0x7f040489, 0x7f04048a, 0x7f04048b };
	public static final int[] ARRAY_P5 = new int[] { 0x1010155, 0x1010159, 0x10101a5, 0x7f0402f7, 0x7f0403fd };
	public static final int[] ARRAY_V5 = new int[] { 0x7f040062, 0x7f0401ae, 0x7f04026b, 0x7f04026c, 0x7f040271, 0x7f040272, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f040284, 0x7f040285, 0x7f040286, 0x7f040290, 0x7f040333 };
	public static final int[] ARRAY_k6 = new int[] { 0x7f040239, 0x7f040274, 0x7f040335, 0x7f040382, 0x7f040388 };
	/**
	 * 35 entries. Eight consecutive values, 0x7f040278 to 0x7f04027f, fill positions 16 to 23.
	 */
	public static final int[] ARRAY_l6 = new int[] { 0x10100b3, 0x10100d4, 0x10100dd, 0x101011f, 0x7f040088, 0x7f040190, 0x7f040191, 0x7f0401a3, 0x7f0401ae, 0x7f040239, 0x7f04026c, 0x7f04026e, 0x7f040270, 0x7f040271, 0x7f040272, 0x7f040273, 0x7f040278, 0x7f040279, 0x7f04027a, 0x7f04027b, 0x7f04027c, 0x7f04027d, 0x7f04027e, 0x7f04027f, 0x7f040283, 0x7f040286, 0x7f040287, 0x7f040333, 0x7f0403fd, 0x7f040405, 0x7f040451, 0x7f040452, 0x7f040453, 0x7f040454, 0x7f0404f1 };
	public static final int[] ARRAY_m6 = new int[] { 0x7f0400e4, 0x7f040488 };
	public static final int[] ARRAY_n6 = new int[] { 0x7f040195, 0x7f040196, 0x7f040197, 0x7f0402dc, 0x7f040329, 0x7f040330, 0x7f040367, 0x7f040370, 0x7f04037b, 0x7f0404f2, 0x7f0404f3, 0x7f0404f4 };
	public static final int[] ARRAY_o6 = new int[] { 0x1010176, 0x10102c9, 0x7f04037e };
	public static final int[] ARRAY_p6 = new int[] { 0x7f040442 };
	public static final int[] ARRAY_q6 = new int[] { 0x10100dc, 0x101031f, 0x7f0402bf, 0x7f040362, 0x7f040532 };
	/**
	 * Its one entry, 0x7f040318, is the middle entry of ARRAY_N1.
	 */
	public static final int[] ARRAY_r6 = new int[] { 0x7f040318 };
	public static final int[] ARRAY_t6 = new int[] { 0x7f040339, 0x7f04052d };
	public static final int[] ARRAY_u6 = new int[] { 0x7f040381, 0x7f040387 };
	public static final int[] ARRAY_v6 = new int[] { 0x10100c4, 0x10100eb, 0x10100f1, 0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f0401f2, 0x7f0401f3, 0x7f04029a, 0x7f0403d1, 0x7f04042e, 0x7f040438 };
	public static final int[] ARRAY_w6 = new int[] { 0x7f040265 };
	public static final int[] ARRAY_x6 = new int[] { 0x7f040080 };
	public static final int[] ARRAY_z6 = new int[] { 0x1010034, 0x101014f, 0x1010150, 0x7f040179, 0x7f04017b, 0x7f0401ae, 0x7f040229, 0x7f040241, 0x7f04036b, 0x7f04044e, 0x7f04044f, 0x7f0404d8 };
	public static final int[] ARRAY_A6 = new int[] { 0x1010034, 0x10100da, 0x101011f, 0x101014f, 0x1010150, 0x1010220, 0x1010264, 0x7f040042, 0x7f040043, 0x7f040050, 0x7f0400e9, 0x7f04013a, 0x7f04017a, 0x7f040236, 0x7f040239, 0x7f040241, 0x7f040258, 0x7f040297, 0x7f0403bf, 0x7f0403c0, 0x7f0403ef, 0x7f0403f0, 0x7f0403f1, 0x7f040455, 0x7f04045e, 0x7f040526, 0x7f040533 };
	/**
	 * Ten entries, with 0x7f04015c absent; that value appears in ARRAY_S3. Up to position 4 the
	 * position is the value minus 0x7f040157; from position 5 on it is one less, so 0x7f04015d
	 * sits at 5.
	 */
	public static final int[] ARRAY_B6 = new int[] { 0x7f040157, 0x7f040158, 0x7f040159, 0x7f04015a, 0x7f04015b, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040160, 0x7f040161 };
	public static final int[] ARRAY_M6 = new int[] { 0x7f04014a, 0x7f04014b, 0x7f04014c, 0x7f04014d, 0x7f04014e, 0x7f04014f, 0x7f040150, 0x7f0403fd, 0x7f040405, 0x7f04044e, 0x7f04044f };
	public static final int[] ARRAY_N6 = new int[] { 0x101011f, 0x1010120, 0x1010440, 0x7f040062, 0x7f04007b, 0x7f040156, 0x7f0403fd, 0x7f040405 };
	/**
	 * 25 entries. 0x7f0404f7 also appears in ARRAY_c0, at position 6 there and at position 21
	 * here.
	 */
	public static final int[] ARRAY_T6 = new int[] { 0x101000e, 0x1010024, 0x1010146, 0x10102de, 0x10102df, 0x7f040237, 0x7f040238, 0x7f04028e, 0x7f04028f, 0x7f04033a, 0x7f0404c1, 0x7f0404c2, 0x7f0404c6, 0x7f0404c7, 0x7f0404c8, 0x7f0404cc, 0x7f0404cd, 0x7f0404ce, 0x7f0404d2, 0x7f0404d3, 0x7f0404d4, 0x7f0404f7, 0x7f0404f8, 0x7f0404f9, 0x7f0404fe };
	public static final int[] ARRAY_U6 = new int[] { 0x7f04042b, 0x7f04042c, 0x7f04042d };
	public static final int[] ARRAY_V6 = new int[] { 0x101011f, 0x7f040022, 0x7f040045, 0x7f04005f, 0x7f040062, 0x7f040063, 0x7f0401ae, 0x7f04032a, 0x7f0403fd, 0x7f040405 };
	public static final int[] ARRAY_g7 = new int[] { 0x10100b2, 0x1010176, 0x101017b, 0x1010262, 0x7f0403a6 };
	public static final int[] ARRAY_h7 = new int[] { 0x10100d0, 0x7f040141 };
	public static final int[] ARRAY_i7 = new int[] { 0x101011c, 0x1010194, 0x1010195, 0x1010196, 0x101030c, 0x101030d };
	/**
	 * Its one entry, 0x1010199, is position 0 of ARRAY_j and position 1 of ARRAY_i.
	 */
	public static final int[] ARRAY_j7 = new int[] { 0x1010199 };
	public static final int[] ARRAY_k7 = new int[] { 0x7f04017c };
	public static final int[] ARRAY_l7 = new int[] { 0x1010124, 0x1010125, 0x1010142, 0x7f040412, 0x7f040436, 0x7f040463, 0x7f040464, 0x7f040468, 0x7f0404c9, 0x7f0404ca, 0x7f0404cb, 0x7f0404f6, 0x7f040500, 0x7f040501 };
	/**
	 * Its one entry, 0x7f040527, is also the last entry of ARRAY_k5 and of ARRAY_X4.
	 */
	public static final int[] ARRAY_m7 = new int[] { 0x7f040527 };
	public static final int[] ARRAY_n7 = new int[] { 0x1010002, 0x10100f2, 0x101014f };
	/**
	 * 27 entries. 0x7f04046b to 0x7f040480 fill positions 0 to 21; 0x7f040481 and 0x7f040484 are
	 * absent, so 0x7f040482 sits at 22.
	 */
	public static final int[] ARRAY_o7 = new int[] { 0x7f04046b, 0x7f04046c, 0x7f04046d, 0x7f04046e, 0x7f04046f, 0x7f040470, 0x7f040471, 0x7f040472, 0x7f040473, 0x7f040474, 0x7f040475, 0x7f040476, 0x7f040477, 0x7f040478, 0x7f040479, 0x7f04047a, 0x7f04047b, 0x7f04047c, 0x7f04047d, 0x7f04047e, 0x7f04047f, 0x7f040480, 0x7f040482, 0x7f040483, 0x7f040485, 0x7f040486, 0x7f040487 };
	public static final int[] ARRAY_Q7 = new int[] { 0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162, 0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f04021d, 0x7f040226, 0x7f04048c, 0x7f0404bd };
	public static final int[] ARRAY_e8 = new int[] { 0x7f0404b8 };
	/**
	 * 72 entries, so valid positions run 0 to 71. Its seven lower-band values fill positions 0 to
	 * 6, and 0x7f04008d starts the upper band at 7.
	 */
	public static final int[] ARRAY_g8 = new int[] { 0x101000e, 0x101009a, 0x101011f, 0x101013f, 0x1010150, 0x1010157, 0x101015a, 0x7f04008d, 0x7f04008e, 0x7f04008f, 0x7f040090, 0x7f040091, 0x7f040092, 0x7f040093, 0x7f040094, 0x7f040095, 0x7f040096, 0x7f040097, 0x7f040162, 0x7f040163, 0x7f040164, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f0401b7, 0x7f0401b8, 0x7f0401b9, 0x7f0401ba, 0x7f0401bb, 0x7f0401bc, 0x7f0401bd, 0x7f0401be, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cd, 0x7f0401ce, 0x7f0401d2, 0x7f04023b, 0x7f04023c, 0x7f04023d, 0x7f04023e, 0x7f040246, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04038c, 0x7f04038d, 0x7f04038e, 0x7f04038f, 0x7f040390, 0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403b3, 0x7f0403b4, 0x7f0403b5, 0x7f0403fd, 0x7f040405, 0x7f04043a, 0x7f04043b, 0x7f04043c, 0x7f04043d, 0x7f04043e, 0x7f04043f, 0x7f040440, 0x7f04045b, 0x7f04045c, 0x7f04045d };
	public static final int[] ARRAY_z9 = new int[] { 0x1010034, 0x7f0401c0, 0x7f0401c1 };
	/**
	 * 30 entries. It shares the six consecutive values 0x7f040144 to 0x7f040149 with ARRAY_a; they
	 * sit at positions 5 to 10 here and 3 to 8 there.
	 */
	public static final int[] ARRAY_D9 = new int[] { 0x10100af, 0x1010140, 0x7f0400a0, 0x7f0400f1, 0x7f0400f2, 0x7f040144, 0x7f040145, 0x7f040146, 0x7f040147, 0x7f040148, 0x7f040149, 0x7f0402f1, 0x7f0402f3, 0x7f04032b, 0x7f040333, 0x7f040369, 0x7f04036a, 0x7f0403a6, 0x7f040456, 0x7f040458, 0x7f040459, 0x7f0404d9, 0x7f0404dd, 0x7f0404de, 0x7f0404df, 0x7f0404e0, 0x7f0404e1, 0x7f0404e2, 0x7f0404e4, 0x7f0404e5 };
	public static final int[] ARRAY_E9 = new int[] { 0x1010034, 0x1010098, 0x10100d5, 0x10100f6, 0x101013f, 0x1010140, 0x101014f, 0x7f040062 };
	public static final int[] ARRAY_F9 = new int[] { 0x1010320, 0x1010321, 0x1010322, 0x1010323, 0x1010324, 0x1010325, 0x1010326, 0x1010327, 0x1010328, 0x10103fa, 0x1010440 };
	public static final int[] ARRAY_G9 = new int[] { 0x10100d0, 0x7f040056, 0x7f04013d, 0x7f04013e, 0x7f0401a8, 0x7f040299, 0x7f04035f, 0x7f040391, 0x7f040439, 0x7f040502, 0x7f040504 };
	public static final int[] ARRAY_H9 = new int[] { 0x7f040141, 0x7f0403c8, 0x7f0403c9, 0x7f0403ca, 0x7f0403cb };
	/**
	 * Starts with 0x1010000, the smallest lower-band value in the class.
	 */
	public static final int[] ARRAY_I9 = new int[] { 0x1010000, 0x10100da, 0x7f040383, 0x7f040386, 0x7f0404bf };
	public static final int[] ARRAY_J9 = new int[] { 0x10100d4, 0x7f040062, 0x7f040063 };
	/**
	 * Its one entry, 0x10100c4, is also position 0 of ARRAY_v2, ARRAY_w2, ARRAY_y2, ARRAY_A3 and
	 * ARRAY_v6, and position 1 of ARRAY_B3.
	 */
	public static final int[] ARRAY_K9 = new int[] { 0x10100c4 };
	/**
	 * Last array. 0x10100d0 at position 0 recurs in ARRAY_i, ARRAY_p3, ARRAY_G5, ARRAY_h7 and
	 * ARRAY_G9, while 0x10100f3 appears nowhere else.
	 */
	public static final int[] ARRAY_L9 = new int[] { 0x10100d0, 0x10100f2, 0x10100f3 };
}
