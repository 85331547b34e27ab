/*
 * Holds the data of one note read from a score: its measure and part, timing, pitch, the symbols
 * used to draw it and a state. The single constructor takes one argument per field in declaration
 * order and copies each one straight into its field. Each field then has a plain getter and setter
 * with no checks, so any value, including a null noteStep or an unlisted note type, is kept as
 * given. Instances are mutable, so every holder of the same NoteObj sees each later setter call.
 */
package quanedor.xinweitech.cn.yj.ui.xmlmodle;

public class NoteObj {
	//小节序号
	private int noteNum;
	//乐段（part_id）
	private int sectionNum;
	//小节中的节奏序号
	private int rhythmNum;
	//调号（KEY）
	private int keySignature;
	//每个音符开始时刻对应的进行时间，精确到毫秒位，四舍五入
	private float beginTime;
	//每个音符结束时刻对应的进行时间，精确到毫秒位，四舍五入
	private float endTime;
	//每个音符对应持续的进行时间
	private float timeLong;
	//音符的类型 （BeatType）：
	//1: 全音符 2: 二分音符 4: 四分音符 8: 八分音符 16: 十六分音符 32: 三十二分音符
	private int noteType;
	//音符id
	private int note_id;
	//音符对应的MIDI字节值,将音符映射成MIDI索引的结果
	private int noteMidi_nr;
	//音符步值：C,D,E,F,G,A,B，简谱：1,2,3,4,5,6,7
	private String noteStep;
	//音符八度：0,1,2,3,4,5,6,7,8,9，简谱：0，-1，-2高八度：+1，+2，+3
	private int noteOctave;
	//变音记号（alter）：0,1(升半音),-1(降半音).以C大调为例
	private int noteAlter;
	//音符对应最近的小节线是第几个小节线
	private int symbolBar;
	//唱名
	private int symbolDo;
	//变音记号
	private int symbolAcc;
	//连音线
	private int symbolTied;
	//装饰音
	private int symbolModi;
	//音符对应的符尾(Beam)应该是几根（包含一根的情况），既是几分音符，但在绘制时有可能会出现某两根连在一起的情况
	private int symbolBeam;
	//在绘制符尾时实际需要绘制几根符尾，因为有可能某些两根或者单根符尾存在连接的情况
	private int symbolBeam2;
	//符尾或者符干的绘制位置
	private float positionNum;
	//音符的实际演唱时值
	private int duration;
	//音符左边线的横坐标（绘制需要，做了偏移）
	private int defaultX;
	//该音符对应得音符索引，用于生成小节等调用的所有标记或变量
	private int voice;
	//标识该音符类型（正常音符，变化音符）
	private int myTag;
	//音符状态
	private int state;
	/**
	 * Has no logic of its own here and only passes through the constructor, getter and setter;
	 * NoteRecordObj keeps a field of the same name.
	 */
	private int wrongNote_id;

	/**
	 * Arguments are positional and many neighbouring ones share a type, int or float, so swapping
	 * two of them, such as beginTime and endTime, still compiles and silently stores each value in
	 * the other field.
	 */
	public NoteObj(int noteNum, int sectionNum, int rhythmNum, int keySignature, float beginTime, float endTime,
				   float timeLong, int noteType, int note_id, int noteMidi_nr,
				   String noteStep, int noteOctave, int noteAlter, int symbolBar, int symbolDo, int symbolAcc,
				   int symbolTied, int symbolModi, int symbolBeam, int symbolBeam2, float positionNum,
				   int duration, int defaultX, int voice, int myTag, int state, int wrongNote_id) {
		this.noteNum = noteNum;
		this.sectionNum = sectionNum;
		this.rhythmNum = rhythmNum;
		this.keySignature = keySignature;
		// The three times are stored exactly as passed, with no rounding to milliseconds, and
		// nothing makes timeLong equal endTime minus beginTime; for example 1.5, 2.0 and 0.4 are
		// all kept together.
		this.beginTime = beginTime;
		this.endTime = endTime;
		this.timeLong = timeLong;
		// The field comment lists 1 to 32, but any int, such as 0 or 3, is stored without
		// complaint.
		this.noteType = noteType;
		this.note_id = note_id;
		this.noteMidi_nr = noteMidi_nr;
		this.noteStep = noteStep;
		this.noteOctave = noteOctave;
		this.noteAlter = noteAlter;
		this.symbolBar = symbolBar;
		this.symbolDo = symbolDo;
		this.symbolAcc = symbolAcc;
		this.symbolTied = symbolTied;
		this.symbolModi = symbolModi;
		// The two beam counts are set independently; nothing derives one from the other or keeps
		// symbolBeam2 at or below symbolBeam.
		this.symbolBeam = symbolBeam;
		this.symbolBeam2 = symbolBeam2;
		this.positionNum = positionNum;
		this.duration = duration;
		this.defaultX = defaultX;
		this.voice = voice;
		this.myTag = myTag;
		this.state = state;
		this.wrongNote_id = wrongNote_id;
	}

	public int getNoteNum() {
		return noteNum;
	}

	public void setNoteNum(int noteNum) {
		this.noteNum = noteNum;
	}

	public int getSectionNum() {
		return sectionNum;
	}

	public void setSectionNum(int sectionNum) {
		this.sectionNum = sectionNum;
	}

	public int getRhythmNum() {
		return rhythmNum;
	}

	public void setRhythmNum(int rhythmNum) {
		this.rhythmNum = rhythmNum;
	}

	public int getKeySignature() {
		return keySignature;
	}

	public void setKeySignature(int keySignature) {
		this.keySignature = keySignature;
	}

	public float getBeginTime() {
		return beginTime;
	}

	/**
	 * Changing only the start time leaves endTime and timeLong as they were, so a caller that
	 * moves a note must set all three.
	 */
	public void setBeginTime(float beginTime) {
		this.beginTime = beginTime;
	}

	public float getEndTime() {
		return endTime;
	}

	public void setEndTime(float endTime) {
		this.endTime = endTime;
	}

	public float getTimeLong() {
		return timeLong;
	}

	public void setTimeLong(float timeLong) {
		this.timeLong = timeLong;
	}

	public int getNoteType() {
		return noteType;
	}

	public void setNoteType(int noteType) {
		this.noteType = noteType;
	}

	public int getNote_id() {
		return note_id;
	}

	public void setNote_id(int note_id) {
		this.note_id = note_id;
	}

	public int getNoteMidi_nr() {
		return noteMidi_nr;
	}

	public void setNoteMidi_nr(int noteMidi_nr) {
		this.noteMidi_nr = noteMidi_nr;
	}

	public String getNoteStep() {
		return noteStep;
	}

	/**
	 * Accepts null or any string, not only the step letters listed in the field comment.
	 */
	public void setNoteStep(String noteStep) {
		this.noteStep = noteStep;
	}

	public int getNoteOctave() {
		return noteOctave;
	}

	public void setNoteOctave(int noteOctave) {
		this.noteOctave = noteOctave;
	}

	public int getNoteAlter() {
		return noteAlter;
	}

	public void setNoteAlter(int noteAlter) {
		this.noteAlter = noteAlter;
	}

	public int getSymbolBar() {
		return symbolBar;
	}

	public void setSymbolBar(int symbolBar) {
		this.symbolBar = symbolBar;
	}

	public int getSymbolDo() {
		return symbolDo;
	}

	public void setSymbolDo(int symbolDo) {
		this.symbolDo = symbolDo;
	}

	public int getSymbolAcc() {
		return symbolAcc;
	}

	public void setSymbolAcc(int symbolAcc) {
		this.symbolAcc = symbolAcc;
	}

	public int getSymbolTied() {
		return symbolTied;
	}

	public void setSymbolTied(int symbolTied) {
		this.symbolTied = symbolTied;
	}

	public int getSymbolModi() {
		return symbolModi;
	}

	public void setSymbolModi(int symbolModi) {
		this.symbolModi = symbolModi;
	}

	public int getSymbolBeam() {
		return symbolBeam;
	}

	public void setSymbolBeam(int symbolBeam) {
		this.symbolBeam = symbolBeam;
	}

	public int getSymbolBeam2() {
		return symbolBeam2;
	}

	public void setSymbolBeam2(int symbolBeam2) {
		this.symbolBeam2 = symbolBeam2;
	}

	public float getPositionNum() {
		return positionNum;
	}

	public void setPositionNum(float positionNum) {
		this.positionNum = positionNum;
	}


	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDefaultX() {
		return defaultX;
	}

	public void setDefaultX(int defaultX) {
		this.defaultX = defaultX;
	}

	public int getVoice() {
		return voice;
	}

	public void setVoice(int voice) {
		this.voice = voice;
	}

	public int getMyTag() {
		return myTag;
	}

	public void setMyTag(int myTag) {
		this.myTag = myTag;
	}

	public int getState() {
		return state;
	}

	/**
	 * Replaces the state with no transition rule; any int is accepted.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public int getWrongNote_id() {
		return wrongNote_id;
	}

	public void setWrongNote_id(int wrongNote_id) {
		this.wrongNote_id = wrongNote_id;
	}
}
