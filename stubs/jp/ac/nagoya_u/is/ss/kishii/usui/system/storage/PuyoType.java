package jp.ac.nagoya_u.is.ss.kishii.usui.system.storage;

/** ぷよぷよ対戦システムの代役(stub): ぷよの種類． */
public enum PuyoType {
	BLUE_PUYO,
	RED_PUYO,
	GREEN_PUYO,
	YELLOW_PUYO,
	PURPLE_PUYO,
	OJAMA_PUYO,
}
