// Writes the Quran text of the npm package quran-json (CC BY-SA 4.0) as the reader loads it:
// <out>/Arabic/<surah>.txt (Uthmani) and <out>/Sahih_International/<surah>.txt, one ayah a line.
// The shipped Arabic font lacks some Uthmani signs: alef wasla becomes alef, the small high dotless
// head of khah the sukun it stands for, the open tanween signs U+065E and U+0656 the plain dammatan
// and kasratan, and the other signs it lacks (pause and recitation marks, small letters) are dropped.
// Usage: node quran-text.js <quran-json dist folder> <out folder>
const fs = require('fs');
const path = require('path');
const [dist, out] = process.argv.slice(2);
const signs = { '\u0671': '\u0627', '\u06E1': '\u0652', '\u065E': '\u064C', '\u0656': '\u064D' };
const arabic = text => text.replace(/[\u0671\u06E1\u065E\u0656]/g, c => signs[c]).replace(/[\u065C\u06D6-\u06ED]/g, '');
const sources = {
	Arabic: ['quran.json', v => arabic(v.text)],
	Sahih_International: ['quran_en.json', v => v.translation],
};
for (const [key, [file, line]] of Object.entries(sources)) {
	fs.mkdirSync(path.join(out, key), { recursive: true });
	for (const surah of JSON.parse(fs.readFileSync(path.join(dist, file), 'utf8')))
		fs.writeFileSync(path.join(out, key, surah.id + '.txt'), surah.verses.map(line).join('\n') + '\n');
}
